/*
 * Bridges a worker script context to the native side of the engine's views. handleMsgFromJs finds
 * the target view, builds a bridge context and sends the call to native on either the main thread
 * or an async handler, and the result comes back through a JSCallListener. jsapiCall uses this in
 * one of two ways: a sync path that waits up to two seconds and wraps the result in a callback
 * script, or an async path that answers at once with an empty body and pushes the result later.
 * workerjsLoad resolves worker script URLs through the resources extension point. postMessage
 * forwards data to a view as a "message" event.
 */
package com.alipay.mobile.nebulax.engine.worker.proxy;

import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5EventDispatchHandler;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.h5container.api.WorkerApiConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.core.bridge.BridgeInvoker;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class BaseWorkerProxy implements WorkerProcessor {
    /**
     * Source of views, app id and node for every path; release sets it to null, and only
     * handleMsgFromJs and workerjsLoad check for that.
     */
    private EngineProxy engineProxy;
    /**
     * Main-looper handler, created on first need by getDispatchHandler and then reused for every
     * later main-thread dispatch.
     */
    private Handler     mainHandler;

    public BaseWorkerProxy(EngineProxy engineProxy) {
        this.engineProxy = engineProxy;
    }

    @Override
    public void handleMsgFromJs(final String action, final JSONObject param, final JSCallListener listener) {
        // When the proxy is released this returns without calling the listener, so a sync caller
        // simply waits out its two-second limit.
        if (engineProxy == null) {
            NXLogger.w("NebulaXEngine.BaseWorkerProxy", "handleMsgFromJs already destroyed!");
            return;
        }
        // The work runs later on the chosen handler's thread, so this method returns before the
        // bridge call is made.
        getDispatchHandler(action).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Taken when the runnable starts, so the logged cost leaves out time spent
                    // queued on the handler.
                    final long startTime = SystemClock.elapsedRealtime();//统计SRE-TIME
                    NXLogger.d("NebulaXEngine.BaseWorkerProxy", "handleMsgFromJs begin dispatch " + action);
                    NXView nxView = findView(param);
                    // No view means no listener call either: sync callers hit their timeout and
                    // async callers never get a push.
                    if (nxView == null) {
                        NXLogger.w("NebulaXEngine.BaseWorkerProxy", "handleMsgFromJs h5Page == null return");
                        H5LogUtil.logNebulaTech(H5LogData.seedId("H5_SW_PageNull").param2().add(action, null).param3().add(
                                engineProxy.getAppId(), null).param4().add(param + "", null));
                        return;
                    }
                    // 1. get data, id, check on worker context
                    JSONObject data = H5Utils.getJSONObject(param, "data", null);
                    String clientId = H5Utils.getString(param, "clientId", null);
                    // A missing or empty clientId is replaced with the current nanoTime as a
                    // decimal string, so every bridge context still carries an id.
                    clientId = TextUtils.isEmpty(clientId) ? Long.toString(System.nanoTime()) : clientId;
                    // 2. produce context
                    BridgeContext context = new BridgeContext.Builder().name(action).params(data).node(nxView.getNode()).id(clientId).nebulaXView(nxView).source(
                            "fromWork").dispatcherOnWorkerThread(!H5Utils.isMain()).build();
                    // 3. produce response
                    BridgeResponseHelper response = new BridgeResponseHelper(new BridgeInvoker(nxView.getNode(),
                            nxView.getNebulaXBridge(), context, new H5ServiceWorkerHook4Bridge() {
                        @Override
                        public void onReceiveJsapiResult(JSONObject result) {
                            if (listener != null) {
                                listener.onReceiveJsapiResult(result);
                            }
                            final long cost = SystemClock.elapsedRealtime() - startTime;//统计SRE-TIME
                            NXLogger.d("NebulaXEngine.BaseWorkerProxy", "handleMsgFromJs onReceiveJsapiResult " + action + " cost: " + cost);
                        }
                    }));
                    // 4. send to native
                    nxView.getNebulaXBridge().sendToNative(context, response);
                } catch (Throwable e) {
                    // Throwable is caught so a failure stays inside the runnable, but the listener
                    // is then never called.
                    NXLogger.e("NebulaXEngine.BaseWorkerProxy",e);
                }
            }
        });
    }

    /**
     * An empty or missing viewId falls back to the top view, and the result may be null.
     * handleMsgFromJs passes the whole param, while postMessage passes the inner "data" object, so
     * viewId is read at different levels.
     */
    private NXView findView(JSONObject data) {
        NXView view;
        String viewId = JSONUtils.getString(data, "viewId");
        if (!TextUtils.isEmpty(viewId)) {
            view = engineProxy.getByViewId(viewId);
        } else {
            view = engineProxy.getTopView();
        }
        return view;
    }

    /**
     * 返回有效的分发的handler（发main线程或者异步线程）
     * 1.当开关关闭（发main线程）
     * 2.当开关打开，list不包含（发main线程）， list包含的才发异步线程
     */
    private Handler getDispatchHandler(String action) {
        Handler handler;
        // Both conditions must hold for the async handler: an action in the default async list
        // still goes to main when the config switch is "no".
        if (WorkerApiConfig.getDefaultAsyncJsApiList().contains(action) && isSwAsyncEnabled()) {//list包含的才发异步线程
            handler = H5EventDispatchHandler.getAsyncHandler();
        } else {
            if (mainHandler == null) {  // lazy init
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        return handler;
    }

    /*
    * 异步分发开关：仅当配置为 "no" 时关闭，默认开启
    * */
    private static boolean isSwAsyncEnabled() {
        // Defaults to enabled when no config provider exists; the compare ignores case, so "NO"
        // also disables, while any other value, null included, keeps it on.
        boolean ret = true;
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(
                H5ConfigProvider.class.getName());
        if (configProvider != null) {
            ret = !"no".equalsIgnoreCase(configProvider.getConfigWithProcessCache("h5_enableSWAsync"));
        }
        return ret;
    }

    @Override
    public WebResourceResponse jsapiCall(final String appId, final int requestId, final String action, String callbackId, JSONObject param) {
        // A non-empty callbackId means the caller waits for a script body right away; null or
        // empty takes the async push path.
        boolean isSync = !TextUtils.isEmpty(callbackId);
        NXLogger.d("NebulaXEngine.BaseWorkerProxy", "jsapiCall isSync=" + isSync + " action=" + action + " param=" + param);
        return isSync ? syncJsCall(action, callbackId, param) : asyncJsCall(appId, action, requestId, param);
    }

    @Override
    public WebResourceResponse workerjsLoad(Uri uri) {
        WebResourceResponse response = null;
        if (engineProxy == null) {
            NXLogger.w("NebulaXEngine.BaseWorkerProxy", "workerjsLoad but engine destroyed!");
            return response;
        }

        String url = uri.toString();
        // Empty and blob URLs get null, the same result as when no resource is found.
        if (TextUtils.isEmpty(url) || url.startsWith("blob")) {
            return response;
        }

        NXLogger.d("NebulaXEngine.BaseWorkerProxy", "work load url begin:" + url);        ResourcesLoadContext.Builder builder = ResourcesLoadContext.newBuilder()
                .uri(uri)
                .originUrl(url)
                .canAsyncFallback(true)
                .webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY)
                .sourceNode(engineProxy.getNode());

        // The extension bound to the engine node does the lookup, and canAsyncFallback is set so
        // it may fall back.
        ResourcesLoadResponse resourcesLoadResponse = ExtensionPoint.as(ResourcesLoadPoint.class)
                .node(engineProxy.getNode())
                .create()
                .load(builder.build());

        // Only logging: a non-null inner response counts as served from the package, anything else
        // as online.
        if (resourcesLoadResponse != null && resourcesLoadResponse.webResourceResponse != null) {
            NXLogger.d("NebulaXEngine.BaseWorkerProxy", "work load url form pkg:" + uri);
        } else {
            NXLogger.d("NebulaXEngine.BaseWorkerProxy", "work load url form online:" + uri);
        }
        // Null when either the load response or its inner WebResourceResponse is null.
        if (resourcesLoadResponse != null) {
            response = resourcesLoadResponse.webResourceResponse;
        }
        return response;
    }

    @Override
    public void postMessage(JSONObject msg) {
        // The view is found from viewId inside "data", and the view gets params {"data": data}
        // under the event name "message".
        JSONObject data = JSONUtils.getJSONObject(msg, "data", null);
        final NXView nxView = findView(data);
        if (nxView != null && nxView.getNebulaXBridge() != null) {
            JSONObject params = new JSONObject();
            params.put("data", data);
            nxView.getNebulaXBridge().sendToView("message", params, null);
        } else {
            NXLogger.e("NebulaXEngine.BaseWorkerProxy", "fatal nxView is null ");
        }
    }

    private WebResourceResponse syncJsCall(final String action, final String callbackId, final JSONObject param) {
        // The allowed set is the defaults plus config "added" entries minus "black_list" entries.
        // Removal runs last, so an api listed in both is rejected; for example, added ["a"] with
        // black_list ["a"] leaves "a" out.
        Set<String> allowedApis = WorkerApiConfig.getDefaultSyncJsApiSet();
        JSONObject extraConfig = H5Utils.parseObject(NXProxy.get(NXConfigService.class).getConfig("h5_swSyncJsApiConfig", ""));
        JSONArray addEd = H5Utils.getJSONArray(extraConfig, "added", null);
        if (addEd != null) {
            int size = addEd.size();
            for (int i = 0; i < size; i++) {
                allowedApis.add(addEd.getString(i));
            }
        }

        JSONArray blackList = H5Utils.getJSONArray(extraConfig, "black_list", null);
        if (blackList != null) {
            int size = blackList.size();
            for (int i = 0; i < size; i++) {
                allowedApis.remove(blackList.getString(i));
            }
        }

        // Only an action in the final set is dispatched; anything else gets the fixed denial
        // script below.
        if (allowedApis != null && !allowedApis.isEmpty() && allowedApis.contains(action)) {
            // The latch shows whether the result has already arrived, and the condition variable
            // is what this thread blocks on.
            final ConditionVariable conditionVariable = new ConditionVariable();
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final StringBuilder returnValue = new StringBuilder();
            // The reply body is a JS call: callbackId "cb1" with result {"a":1} becomes
            // cb1({"a":1}), and no result or a timeout gives cb1().
            returnValue.append(callbackId).append("(");
            try {
                handleMsgFromJs(action, param, new JSCallListener() {

                    final String actionName;
                    final long startTime;

                    {
                        // The getBytes call in this initializer can throw the checked encoding
                        // exception, which is why the dispatch sits inside a try.
                        actionName = new String(action.getBytes("utf-8"));
                        startTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onReceiveJsapiResult(JSONObject result) {
                        try {
                            // A result later than 2000 ms is logged as a timeout but is still
                            // appended.
                            if ((System.currentTimeMillis() - startTime) > 2000) {
                                H5LogUtil.logNebulaTech(H5LogData.seedId("h5_work_sync_timeout").param1().add(action, null));
                            }
                            if (result != null) {
                                String sendMsg = result.toJSONString();
                                NXLogger.d("NebulaXEngine.BaseWorkerProxy", "sync onReceiveJsapiResult action " + actionName + " sendMsg " + sendMsg);
                                returnValue.append(sendMsg);
                            }
                        } catch (Exception e) {
                            NXLogger.e("NebulaXEngine.BaseWorkerProxy","sync failed to get byte array", e);
                        } finally {
                            // Runs in finally so the waiting thread is released even when
                            // serialising the result fails.
                            conditionVariable.open();
                            countDownLatch.countDown();
                        }
                    }
                });
            } catch (Exception e) {
                NXLogger.e("build  action getBytes  exception", e);
            }

            // The wait is skipped when the latch is already at zero, meaning the result arrived
            // first.
            if (countDownLatch.getCount() > 0) {
                conditionVariable.close();
                // Waits at most 2000 ms; after that the reply is built from whatever has been
                // appended.
                conditionVariable.block(2 * 1000L); //最多等2s
            }

            returnValue.append(")");
            NXLogger.d("NebulaXEngine.BaseWorkerProxy", "syncJsCall finish, action=" + action);
            try {
                // The callback script is returned as application/javascript encoded in UTF-8.
                return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(returnValue.toString().getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                NXLogger.e("build  synccall webResourceResponse  exception", e);
            }
        } else {
            // A rejected action still returns a script, calling the callback with a fixed string
            // argument.
            NXLogger.e("NebulaXEngine.BaseWorkerProxy", "syncJsCall but not have permission!");
            try {
                return new WebResourceResponse("application/javascript", "UTF-8",
                                               new ByteArrayInputStream((callbackId + "('not in H5_SWSYNCAPILIST')").getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                NXLogger.e("build no permission webResourceResponse exception", e);
            }
        }

        // Reached only when building a response throws the encoding exception.
        return null;
    }


    private WebResourceResponse asyncJsCall(final String appId, final String action, final int requestId,
                                            final JSONObject param) {
        try {
            // The listener copies appId, action and requestId so the later push can name the app
            // and request; a null appId would throw in its initializer and skip dispatch.
            handleMsgFromJs(action, param, new JSCallListener() {

                int    requestIdValue;
                String actionName;
                String appIdValue;

                {
                    requestIdValue = requestId;
                    actionName = new String(action.getBytes("utf-8"));
                    appIdValue = new String(appId.getBytes("utf-8"));
                }

                @Override
                public void onReceiveJsapiResult(JSONObject result) {
                    try {
                        NXH5Service nxh5Service = NXProxy.get(NXH5Service.class);
                        if (nxh5Service != null) {
                            // Push fields: appId, message as {"param": result, "requestId": id},
                            // and messageId as the current millis. For example, requestId 7 gives
                            // message {"param":{...},"requestId":7}.
                            HashMap<String, String> pushParams = new HashMap<String, String>();
                            pushParams.put("appId", appIdValue);
                            JSONObject innerMessage = new JSONObject();
                            innerMessage.put("param", result);
                            innerMessage.put("requestId", requestIdValue);
                            String sendMsg = innerMessage.toJSONString();
                            pushParams.put("message", sendMsg);
                            pushParams.put("messageId", System.currentTimeMillis() + "");
                            NXLogger.d("NebulaXEngine.BaseWorkerProxy", "asyncCall onReceiveJsapiResult action " + actionName + " sendMsg " + sendMsg);
                            nxh5Service.sendServiceWorkerPushMessage(pushParams);
                        } else {
                            // Without the service the result is dropped after this log line.
                            H5Log.d("NebulaXEngine.BaseWorkerProxy", "asyncCall onReceiveJsapiResult nxh5Service == null");
                        }
                        // KEY事件：mtop 调用结束
                        if ("mtop".equalsIgnoreCase(action)) {
                            H5Utils.handleTinyAppKeyEvent(
                                    "main",
                                    param.getJSONObject("data").getString("apiName") + ".end"
                            );
                        }
                    } catch (Exception e) {
                        NXLogger.e("NebulaXEngine.BaseWorkerProxy",
                                "async failed to get byte array", e);
                    }
                }
            });

            // Sent right after dispatch with an empty JSON body, since the real result arrives
            // later by push.
            return new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream("".getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the empty body cannot be encoded.
        return null;
    }

    @Override
    public void release() {
        // After this, handleMsgFromJs and workerjsLoad log and return early.
        engineProxy = null;
    }
}
