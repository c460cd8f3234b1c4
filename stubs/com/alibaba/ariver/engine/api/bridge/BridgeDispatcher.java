// Stand-in for the Ariver JS API dispatcher (not served): finds the bridge extension method of a
// call's action, creates the extension for the call's app or page, binds the method's parameters
// from the call and runs it on the executor it names; the returned BridgeResponse (or the one sent
// through the bound callback) is the call's answer, which the native-call result extensions see
// before it goes back. Actions marked as needing parameters or Android permissions are refused
// without them. The bridge interceptor proxy, when one is set, may answer a call before dispatch and
// before or after the actions it names. The native-call dispatch extensions hear of each call that
// has an action, before it runs.
package com.alibaba.ariver.engine.api.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeDispatcher {
    private static final String TAG = "AriverEngine:BridgeDispatcher";
    private static final BridgeDispatcher INSTANCE = new BridgeDispatcher();

    private static class Action {
        final Class<?> extensionClass;
        final Method method;
        final Class<? extends Node> scope;

        Action(Class<?> extensionClass, Method method, Class<? extends Node> scope) {
            this.extensionClass = extensionClass;
            this.method = method;
            this.scope = scope;
        }
    }

    private final Map<String, Action> actions = new ConcurrentHashMap<>();

    public static BridgeDispatcher getInstance() {
        return INSTANCE;
    }

    /** Registers the @ActionFilter methods of a bridge extension class, created per app (or the given scope). */
    public void register(Class<?> extensionClass, Class<? extends Node> scope) {
        for (Method method : extensionClass.getMethods()) {
            ActionFilter filter = method.getAnnotation(ActionFilter.class);
            if (filter != null) {
                String name = filter.value().isEmpty() ? method.getName() : filter.value();
                actions.put(name, new Action(extensionClass, method, scope == null ? App.class : scope));
            }
        }
    }

    public boolean hasAction(String name) {
        return actions.containsKey(name);
    }

    public void dispatch(final NativeCallContext context, final SendToNativeCallback nativeCallback, final ApiContext apiContext) {
        // the result extensions see each answer before it goes back
        final SendToNativeCallback callback = new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keep) {
                Node node = context.getNode();
                if (node != null) {
                    ExtensionPoint.as(NativeCallResultPoint.class).node(node).create().onSendBack(context, result);
                }
                nativeCallback.onCallback(result, keep);
            }
        };
        final BridgeCallback bridgeCallback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response) {
                callback.onCallback(response, false);
            }

            @Override
            public void sendJSONResponse(JSONObject response, boolean keep) {
                callback.onCallback(response, keep);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                callback.onCallback(response.get(), false);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response, boolean keep) {
                callback.onCallback(response.get(), keep);
            }
        };
        final RVBridgeInterceptProxy interceptor = RVProxy.get(RVBridgeInterceptProxy.class, true);
        final BridgeResponseHelper responseHelper = new BridgeResponseHelper(bridgeCallback);
        if (interceptor != null && interceptor.preDispatch(context, responseHelper)) {
            return;
        }
        final boolean intercepted = interceptor != null && interceptor.shouldInterceptPreInvoke(context.getName());
        final Action action = actions.get(context.getName());
        if (action == null) {
            callback.onCallback(BridgeResponse.NOT_FOUND.get(), false);
            return;
        }
        Node node = context.getNode();
        if (node != null) {
            ExtensionPoint.as(NativeCallDispatchPoint.class).node(node).create().onCallDispatch(context);
        }
        Node scopeNode = node == null ? null : (Node) node.bubbleFindNode(action.scope);
        if (scopeNode == null) {
            scopeNode = node;
        }
        final Node extensionNode = scopeNode;
        final Object extension = scopeNode == null ? null : ExtensionManager.getInstance().getExtension(scopeNode, action.extensionClass);
        if (extension == null) {
            callback.onCallback(BridgeResponse.UNKNOWN_ERROR.get(), false);
            return;
        }
        if (action.method.isAnnotationPresent(ParamRequired.class) && (context.getParams() == null || context.getParams().isEmpty())) {
            callback.onCallback(BridgeResponse.INVALID_PARAM.get(), false);
            return;
        }
        NativePermissionRequire permissions = action.method.getAnnotation(NativePermissionRequire.class);
        if (permissions != null && !hasPermissions(permissions.value())) {
            RVLogger.w(TAG, context.getName() + ": a required Android permission is not granted");
            callback.onCallback(BridgeResponse.FORBIDDEN_ERROR.get(), false);
            return;
        }
        final Object[] args;
        try {
            args = bindArguments(action.method, context, bridgeCallback, apiContext);
        } catch (IllegalArgumentException e) {
            RVLogger.w(TAG, context.getName() + ": " + e.getMessage());
            callback.onCallback(BridgeResponse.INVALID_PARAM.get(), false);
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (intercepted && interceptor.preInvoke(extensionNode, context, apiContext, responseHelper)) {
                        return;
                    }
                    Object result = action.method.invoke(extension, args);
                    if (intercepted && interceptor.postInvoke(extensionNode, context, apiContext, responseHelper)) {
                        return;
                    }
                    if (result instanceof BridgeResponse) {
                        bridgeCallback.sendBridgeResponse((BridgeResponse) result);
                    }
                } catch (InvocationTargetException e) {
                    RVLogger.e(TAG, context.getName(), e.getCause());
                    callback.onCallback(BridgeResponse.UNKNOWN_ERROR.get(), false);
                } catch (IllegalAccessException e) {
                    RVLogger.e(TAG, context.getName(), e);
                    callback.onCallback(BridgeResponse.UNKNOWN_ERROR.get(), false);
                }
            }
        };
        ThreadType threadType = action.method.getAnnotation(ThreadType.class);
        if (threadType == null || threadType.value() == ExecutorType.SYNC) {
            run.run();
        } else {
            ExecutorUtils.execute(threadType.value(), run);
        }
    }

    private static boolean hasPermissions(String[] permissions) {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class, true);
        Context appContext = environment == null ? null : environment.getApplicationContext();
        if (appContext == null) {
            return false;
        }
        for (String permission : permissions) {
            if (appContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Object[] bindArguments(Method method, NativeCallContext context, BridgeCallback callback, ApiContext apiContext) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        JSONObject params = context.getParams() == null ? new JSONObject() : context.getParams();
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingCallback) {
                    args[i] = callback;
                } else if (annotation instanceof BindingRequest) {
                    args[i] = params;
                } else if (annotation instanceof BindingApiContext) {
                    args[i] = apiContext;
                } else if (annotation instanceof BindingNode) {
                    Node node = context.getNode();
                    args[i] = node == null ? null : node.bubbleFindNode(((BindingNode) annotation).value());
                } else if (annotation instanceof BindingParam) {
                    args[i] = bindParam((BindingParam) annotation, types[i], params);
                }
            }
            if (args[i] == null && types[i].isPrimitive()) {
                args[i] = TypeUtils.cast(0, types[i], null);
            }
        }
        return args;
    }

    private static Object bindParam(BindingParam binding, Class<?> type, JSONObject params) {
        String[] names = binding.value().length > 0 ? binding.value() : binding.name();
        for (String name : names) {
            if (params.containsKey(name) && params.get(name) != null) {
                return TypeUtils.castToJavaBean(params.get(name), type);
            }
        }
        if (binding.required()) {
            throw new IllegalArgumentException("missing " + (names.length > 0 ? names[0] : "param"));
        }
        if (type == boolean.class || type == Boolean.class) {
            return binding.booleanDefault();
        }
        if (type == int.class || type == Integer.class) {
            return binding.intDefault();
        }
        if (type == long.class || type == Long.class) {
            return binding.longDefault();
        }
        if (type == float.class || type == Float.class) {
            return binding.floatDefault();
        }
        if (type == double.class || type == Double.class) {
            return binding.doubleDefault();
        }
        if (type == String.class) {
            return binding.stringDefault().isEmpty() ? null : binding.stringDefault();
        }
        return null;
    }
}
