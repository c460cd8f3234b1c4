/*
 * Wraps a native-call callback to record and report one JS API call. The constructor snapshots the
 * start times, current page, app id and start mode. onCallback runs the interceptors on the
 * result, optionally defers the remaining work by a delay, and hands the intercepted result to the
 * original callback. Outside offline mode it then sends a call report or a worker-error message
 * through the tools manager. In offline mode, user calls are instead stored as performance models
 * in the monitor, under the page captured at construction.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.core.HandlerManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.jsapimonitor.JsApiPerformanceModel;
import com.alibaba.ariver.tools.core.jsapimonitor.RVToolsJsApiMonitor;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;
import com.alibaba.fastjson.JSONObject;

class SendToNativeCallbackWrapper implements SendToNativeCallback {

    private static final String LOG_TAG = "RVTools_CallbackWrapper";
    /**
     * Receives the final result once per onCallback, either directly or after the delay.
     */
    private SendToNativeCallback mDelegateCallback;

    private NativeCallContext mNativeCallContext;
    /**
     * js api 调用开始的时间戳(绝对时间)
     */
    private long mStartCallTimestamp;
    /**
     * js api 调用开始的时间(相对时间)
     */
    private long mStartCallTime;
    /**
     * js api 回调时间
     */
    private long mCallbackTime;
    /**
     * js api 调用所在的页面地址
     */
    private String mPagePath;
    /**
     * js api 调用所属的 app ID
     */
    private String mAppId;

    /**
     * Fixed at construction, so a start-mode change during the call does not switch this call
     * between local recording and reporting.
     */
    private boolean mIsOfflineMode;

    SendToNativeCallbackWrapper(NativeCallContext nativeCallContext, SendToNativeCallback callback) {
        mNativeCallContext = nativeCallContext;
        mDelegateCallback = callback;

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Start mode, page and app id are read once here. The handler creates the wrapper just
        // before forwarding the call, so these values describe the call's start rather than its
        // callback.
        mIsOfflineMode = rvToolsManager.getStartMode() == RVToolsStartMode.OFFLINE;
        mPagePath = rvToolsManager.getCurrentPageUrl();
        mAppId = rvToolsManager.getCurrentAppId();
        // Two clocks are kept. The wall-clock timestamp goes into the performance model and into
        // the report's startCallTimestamp. The elapsed-realtime value pairs with mCallbackTime to
        // compute costTime, which wall-clock changes do not affect.
        mStartCallTimestamp = System.currentTimeMillis();
        mStartCallTime = SystemClock.elapsedRealtime();
    }

    private void createPerformanceModelIfNeeded(NativeCallContext nativeCallContext, JSONObject result) {
        if (mIsOfflineMode && RVToolsJsApiSecurityManager.getInstance().isUserJsApiCall(nativeCallContext)) {
            // The model's cost is callbackTime minus startCallTime, both in wall-clock
            // milliseconds; for example, a start of 1000 and a callback at 1250 give 250 ms.
            JsApiPerformanceModel jsApiPerformanceModel = new JsApiPerformanceModel.Builder()
                    .appId(mAppId)
                    .callId(nativeCallContext.getId())
                    .jsApiName(nativeCallContext.getName())
                    .page(mPagePath)
                    .startCallTime(mStartCallTimestamp)
                    .callMode(nativeCallContext.getCallMode())
                    .callbackTime(System.currentTimeMillis())
                    .callParam(nativeCallContext.getParams())
                    .callResult(result)
                    .build();
            // Stored under the page path captured at construction, not the page that is current at
            // callback time.
            RVToolsJsApiMonitor.getInstance().monitorJsApiPerformance(mPagePath, jsApiPerformanceModel);
            RVLogger.d(LOG_TAG, jsApiPerformanceModel.toString());
        }
    }

    /**
     * Returns at once in offline mode. Otherwise a detected JS error takes precedence and is sent
     * as a worker error instead of a call report. A call report is sent only for calls the
     * security manager allows to reach the IDE.
     */
    private void notifyServerJsApiCallIfNeeded(NativeCallContext jsApiCallContext, JSONObject result, InterceptorRunner interceptorRunner) {
        if (mIsOfflineMode) {
            return;
        }

        if (interceptorRunner.containsJsError()) {
            // native 过滤js error onCallback 出来
            notifyServerWorkerError(jsApiCallContext);
            return;
        }

        if (!RVToolsJsApiSecurityManager.getInstance().canNotifyIde(jsApiCallContext)) {
            // 不是用户手动触发的 js api 调用，不需要上传给 IDE 主机端
            return;
        }

        String jsApiName = jsApiCallContext.getName();
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);

        // Read at notify time, unlike mPagePath, which was captured at construction.
        String page = manager.getCurrentPageUrl();

        // remove private headers which should not display on IDE
        JSONObject callParams = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName,
                jsApiCallContext.getParams());
        // Both params and result are filtered by the security manager, by API name, before being
        // put into the message.
        JSONObject callResult = RVToolsJsApiSecurityManager.getInstance().removePrivateHeadersIfNeeded(jsApiName, result);

        JSONObject data = new JSONObject();
        data.put("pageUrl", page);
        data.put("jsApiName", jsApiName);
        data.put("callParams", callParams);
        data.put("callResult", callResult);
        data.put("callMode", jsApiCallContext.getCallMode());
        // Measured on the elapsed-realtime clock. Because mCallbackTime is set at the start of
        // onCallback, this covers only the time until the native result arrived, even when the
        // callback was delayed.
        data.put("costTime", mCallbackTime - mStartCallTime);
        data.put("startCallTimestamp", mStartCallTimestamp);
        if (interceptorRunner.needMockResult()) {
            // 表明这个 js api 的返回值并不是真实调用得到的，而是 mock 的
            data.put("hitJsApiMock", true);
        }
        if (interceptorRunner.needCallbackDelay()) {
            data.put("isDelayExecute", true);
        }

        PooledMessage message = PooledMessage.obtain(MessageType.JSAPI_CALL, data);
        manager.dispatchOperationMessage(message);
    }

    private void notifyServerWorkerError(NativeCallContext nativeCallContext) {
        JSONObject jsErrorJson = RVToolsJsErrorInterceptor.formatJsError(nativeCallContext);

        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        Node node = nativeCallContext.getNode();
        String page = "";
        // The page hash comes from the call's node when that node is a Page. Otherwise, or if the
        // hash is empty, the manager's current page is used.
        if (node instanceof Page) {
            page = RVToolsMiscUtils.getPageHash((Page) node);
        }
        if (TextUtils.isEmpty(page)) {
            // 有一些事件的 worker 发出的 js error 找不到 page，先用 currentPage 来临时处理
            Page currentPage = manager.getCurrentPage();
            page = RVToolsMiscUtils.getPageHash(currentPage);
        }

        JSONObject data = new JSONObject();
        data.put("page", page);
        data.put("jsErrorDetail", jsErrorJson);
        PooledMessage message = PooledMessage.obtain(MessageType.WORKER_ERROR, data);
        RVLogger.d(LOG_TAG, "js error info: " + message.toJsonString());
        manager.dispatchOperationMessage(message);
    }

    /**
     * The model is recorded before delegating, so its callbackTime is taken just before the
     * original callback runs.
     */
    private void proceedJsApiCallback(NativeCallContext nativeCallContext, JSONObject result, boolean success) {
        createPerformanceModelIfNeeded(nativeCallContext, result);
        // 最终将流程交还给原始的 callback
        mDelegateCallback.onCallback(result, success);
    }

    /**
     * Posts to the main-thread handler when called on the main thread and to the worker handler
     * otherwise, so the deferred work resumes on the same kind of thread.
     */
    private void proceedJsApiCallbackDelay(final Runnable runnable, final long delayInMills) {
        if (ExecutorUtils.isMainThread()) {
            HandlerManager.getInstance().postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on main thread");
                    runnable.run();
                }
            }, delayInMills);
        } else {
            HandlerManager.getInstance().postDelayedOnWorker(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "enable weak net test for on worker thread");
                    runnable.run();
                }
            }, delayInMills);
        }

    }

    @Override
    public void onCallback(JSONObject result, final boolean success) {
        // Taken before the interceptors run and before any delay, so costTime excludes both.
        mCallbackTime = SystemClock.elapsedRealtime();

        // 1. 执行 interceptor
        final InterceptorRunner interceptorRunner = InterceptorRunner.create();
        // The intercepted result, which may be a mocked value, is what the original callback and
        // the reports receive, not the native one.
        final JSONObject interceptedResult = interceptorRunner.runInterceptors(mNativeCallContext, result);

        // 2. 判断 js api 是否需要弱网延时返回
        if (interceptorRunner.needCallbackDelay()) {
            // On the delayed path, both the delegate callback and the report run later inside the
            // posted runnable, and onCallback returns immediately.
            proceedJsApiCallbackDelay(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "start execute delay for jsapi: " + mNativeCallContext.getName());
                    proceedJsApiCallback(mNativeCallContext, interceptedResult, success);
                    notifyServerJsApiCallIfNeeded(mNativeCallContext, interceptedResult, interceptorRunner);
                }
            }, interceptorRunner.getCallbackDelayTimeInMills());
            return;
        }

        // The delegate receives the result before the report is built and dispatched.
        proceedJsApiCallback(mNativeCallContext, interceptedResult, success);
        notifyServerJsApiCallIfNeeded(mNativeCallContext, interceptedResult, interceptorRunner);
    }
}
