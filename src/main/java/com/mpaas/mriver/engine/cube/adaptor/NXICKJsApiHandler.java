/*
 * Routes JavaScript API calls from the Cube platform to CubeJsCallInstance. Asynchronous calls are
 * queued on an ordered executor obtained once from TaskScheduleService, or run on the caller's
 * thread when that service cannot be found. Synchronous calls go first to K.jsApi() when the
 * "kriver_jsapi" config is enabled and K reports that it handles the call; all other calls go to
 * CubeJsCallInstance. Both the executor and the config flag are cached on the handler instance
 * after they are first resolved.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.k.K;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.antfin.cube.platform.handler.ICKJsApiHandler;
import com.mpaas.mriver.engine.cube.bridge.CubeJsCallInstance;

import java.util.concurrent.Executor;

public class NXICKJsApiHandler implements ICKJsApiHandler {

    private static final String TAG = "NebulaX.AriverEngine:NXICKJsApiHandler";
    private OrderedExecutor mOrderedExecutor;
    private int useK = 0;

    /**
     * Any error from the API call is logged here and not rethrown, so a task that fails on the
     * executor thread ends quietly.
     */
    private void dispatchJsapi(String pageInstanceId, JsApiContext jsApiContext, String appInstanceId) {
        try {
            CubeJsCallInstance.getInstance().callJsApi(appInstanceId, pageInstanceId, jsApiContext);
        } catch (Throwable t) {
            RVLogger.e(TAG, "callJsApi exception on thread", t);
        }
    }

    /**
     * Returns null, and caches nothing, when TaskScheduleService is not registered, so each later
     * call looks the service up again.
     */
    private OrderedExecutor getSingleThreadExecutor() {
        if (mOrderedExecutor != null) {
            return mOrderedExecutor;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check acquire
            // only one executor.
            if (mOrderedExecutor != null) {
                return mOrderedExecutor;
            }
            TaskScheduleService taskScheduleService = (TaskScheduleService)
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(TaskScheduleService.class.getName());
            if (taskScheduleService == null) {
                return null;
            } else {
                mOrderedExecutor = taskScheduleService.acquireOrderedExecutor();
            }
        }
        return mOrderedExecutor;
    }


    private Executor getUrgentThreadExecutor() {
        return RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT);
    }

    /**
     * useK holds three states: 0 means not read yet, 1 means enabled and -1 means disabled. The
     * config is read once, and a missing value counts as "Y"; for example, a value of "N" stores
     * -1 and every later call returns false.
     */
    private boolean useK() {
        if (useK == 0) {
            useK = TextUtils.equals(RVProxy.get(RVConfigService.class).getConfig("kriver_jsapi", "Y"), "Y") ? 1 : -1;
        }
        return useK > 0;
    }

    public void callJsApi(String appInstanceId, String pageInstanceId, JsApiContext jsApiContext) {
        // Only this asynchronous path wraps the app id with AntCube.wrapAppId; callJsApiSync
        // passes the id it receives unchanged.
        final String newAppInstanceId = AntCube.wrapAppId(appInstanceId);
        try {
            if (getSingleThreadExecutor() == null) {
                dispatchJsapi(pageInstanceId, jsApiContext, newAppInstanceId);
            } else {
                // Every asynchronous call is submitted under the same key, "cube_js_dispatch".
                getSingleThreadExecutor().submit("cube_js_dispatch", new Runnable() {
                    @Override
                    public void run() {
                        dispatchJsapi(pageInstanceId, jsApiContext, newAppInstanceId);
                    }
                });
            }
        } catch (Throwable t) {
            // This catch covers failures in the executor lookup or in submitting the task; errors
            // from the task itself are handled in dispatchJsapi.
            RVLogger.e(TAG, "callJsApi exception", t);
        }
    }

    public JsApiResult callJsApiSync(String appInstanceId, String pageInstanceId, JsApiContext jsApiContext) {
        try {
            // K is consulted only when the flag is on and K.jsApi() contains this call; otherwise
            // the call falls through to CubeJsCallInstance.
            if (useK() && K.jsApi().contains(jsApiContext)) {
                return new JsApiResult(K.jsApi().callSync(appInstanceId, pageInstanceId, jsApiContext));
            }
            RVLogger.d(TAG, "call js api sycn, action=" + jsApiContext.getJsMethodName() + ",  params=" + jsApiContext.getJsParams());
            JSONObject jsonObject = CubeJsCallInstance.getInstance().callJsApiSync(appInstanceId, pageInstanceId, jsApiContext);
            return new JsApiResult(jsonObject);
        } catch (Throwable t) {
            RVLogger.e(TAG, "callJsApiSync exception", t);
            // Any failure yields a result wrapping an empty JSONObject, so the caller never
            // receives null.
            return new JsApiResult(new JSONObject());
        }
    }
}
