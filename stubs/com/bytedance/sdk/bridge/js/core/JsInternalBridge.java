// Stand-in for the ByteDance JS bridge SDK (not served): the URL bridge. A page calls a module
// method by loading "bytedance://<method>?params=<json>&callback_id=<id>"; the method subscribed for
// its WebView is called with the params its @BridgeParam marks name, and the result goes back to the
// page through window.__bridgeCallback(id, {code, message, data}) when the call carries an id.
package com.bytedance.sdk.bridge.js.core;

import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.BridgeMethodInfo;
import com.bytedance.sdk.bridge.BridgeRuntime;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.js.JsModuleRegistry;
import com.bytedance.sdk.bridge.js.b.a;
import com.bytedance.sdk.bridge.js.b.b;
import com.bytedance.sdk.bridge.model.BridgeCallback2;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.MethodSubscription;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

public final class JsInternalBridge {
    private static final String TAG = "JsInternalBridge";
    private static final String SCHEME = "bytedance://";
    private static final String ALL_PARAMS = "__all_params__";
    /** Codes of the answers the bridge gives itself. */
    private static final int CODE_NO_METHOD = -2;
    private static final int CODE_PARAM_ERROR = -3;
    private static final int CODE_ERROR = -1;

    private static final Map<WebView, a> REGISTRY = new WeakHashMap<>();

    private JsInternalBridge() {
    }

    public static a wrap(WebView webView) {
        return new b(webView);
    }

    /** Keeps the wrapped WebView so calls from its pages are answered. */
    public static synchronized void register(a jsWebView) {
        WebView view = webViewOf(jsWebView);
        if (view != null) {
            REGISTRY.put(view, jsWebView);
        }
    }

    public static synchronized Map<WebView, a> getRegistry() {
        return REGISTRY;
    }

    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    /** Calls the method the URL names; true when the URL was a bridge call (handled or answered with an error). */
    public static boolean handle(a jsWebView, String url) {
        if (!isBridgeUrl(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String name = uri.getHost();
        String callbackId = uri.getQueryParameter("callback_id");
        JSONObject params;
        try {
            String raw = uri.getQueryParameter("params");
            params = raw == null ? new JSONObject() : new JSONObject(raw);
        } catch (JSONException e) {
            answer(jsWebView, callbackId, new BridgeResult(CODE_PARAM_ERROR, "params is not JSON", null));
            return true;
        }
        Map<String, MethodSubscription> subscriptions = JsModuleRegistry.getSubscriptions(webViewOf(jsWebView), false);
        MethodSubscription subscription = subscriptions == null || name == null ? null : subscriptions.get(name);
        if (subscription == null || !subscription.isActive) {
            answer(jsWebView, callbackId, new BridgeResult(CODE_NO_METHOD, "no method " + name, null));
            return true;
        }
        BridgeRuntime.run(() -> call(jsWebView, subscription, params, callbackId));
        return true;
    }

    private static void call(a jsWebView, MethodSubscription subscription, JSONObject params, String callbackId) {
        BridgeMethodInfo info = subscription.methodInfo;
        Method method = info.getMethod();
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] marks = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation mark : marks[i]) {
                if (mark instanceof BridgeContext) {
                    args[i] = (BridgeCallback2) result -> answer(jsWebView, callbackId, result);
                } else if (mark instanceof BridgeParam) {
                    BridgeParam param = (BridgeParam) mark;
                    if (ALL_PARAMS.equals(param.name())) {
                        args[i] = params;
                    } else if (param.required() && !params.has(param.name())) {
                        answer(jsWebView, callbackId, new BridgeResult(CODE_PARAM_ERROR, "missing " + param.name(), null));
                        return;
                    } else {
                        args[i] = value(params, param.name(), types[i]);
                    }
                }
            }
        }
        try {
            Object result = method.invoke(subscription.subscriber, args);
            if ("SYNC".equals(info.getType())) {
                answer(jsWebView, callbackId, (BridgeResult) result);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            BridgeLogger.error(TAG, info.getName() + ": " + e);
            answer(jsWebView, callbackId, new BridgeResult(CODE_ERROR, String.valueOf(e.getCause()), null));
        }
    }

    private static Object value(JSONObject params, String name, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return params.has(name) || type == int.class ? params.optInt(name) : null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return params.has(name) || type == boolean.class ? params.optBoolean(name) : null;
        }
        if (type == JSONObject.class) {
            return params.optJSONObject(name);
        }
        return params.has(name) ? params.optString(name) : null;
    }

    private static void answer(a jsWebView, String callbackId, BridgeResult result) {
        if (callbackId == null || result == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject().put("code", result.code).put("message", result.message)
                    .put("data", result.data);
            jsWebView.a("window.__bridgeCallback && window.__bridgeCallback(" + JSONObject.quote(callbackId) + ", "
                    + message + ")", (Object) null);
        } catch (JSONException e) {
            BridgeLogger.error(TAG, "answer: " + e);
        }
    }

    private static WebView webViewOf(a jsWebView) {
        return jsWebView instanceof b ? ((b) jsWebView).c() : null;
    }
}
