/*
 * Fetches app package info from the server on a network thread and reports it through an
 * UpdateAppCallback. Each public entry point builds an UpdateAppParam for all apps, one app id, or
 * an explicit id-to-version map, then hands it to submitPeekTask. submitPeekTask forces the param
 * and runs doPeek on the NETWORK executor. doPeek merges the main package and the extra request
 * apps into one map and asks a lazily created shared AppUpdater for a request. It then sends that
 * request, or reports error code 2 when no request is returned.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.SystemClock;

import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;

import java.util.HashMap;
import java.util.Map;

public class MRAppPeeker {
    /**
     * Shared by every peek and created on first use by getRequestBuilder, which is synchronized so
     * concurrent first calls create only one instance.
     */
    private static AppUpdater requestBuilder = null;

    private static synchronized AppUpdater getRequestBuilder() {
        if (requestBuilder == null) {
            requestBuilder = new AppUpdater();
        }
        return requestBuilder;
    }

    public static synchronized void peekAllApp(UpdateAppCallback callback) {
        UpdateAppParam param = new UpdateAppParam(null, null);
        submitPeekTask(param, callback);
    }


    public final static synchronized void peekApp(String appId, UpdateAppCallback callback) {
        UpdateAppParam param = new UpdateAppParam(appId, null);
        submitPeekTask(param, callback);
    }

    public static synchronized void peekApp(Map<String, String> requestApps, UpdateAppCallback callback) {
        UpdateAppParam param = new UpdateAppParam(null, null);
        param.setRequestApps(requestApps);
        submitPeekTask(param, callback);
    }


    private static void submitPeekTask(final UpdateAppParam param, final UpdateAppCallback callback) {
        // Every peek is marked forced before scheduling, whatever the caller passed in.
        param.setForce(true);
        // The synchronized entry points hold their lock only while building and queuing the param;
        // the request itself runs later in doPeek on the NETWORK executor thread.
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public final void run() {
                doPeek(param,callback);
            }
        });
    }

    private static void doPeek( UpdateAppParam param,  UpdateAppCallback callback) {
        long s = SystemClock.elapsedRealtime();
        Map<String, String> requestApps = new HashMap<>();
        Pair<String, String> requestMainPackage = param.getRequestMainPackage();
        // When the main package has an id but no version, the version comes from
        // MRResourceBizProxy's configured version for that id; e.g. (id, null) stores id ->
        // configured version, while (id, v) stores id -> v.
        if (requestMainPackage != null && requestMainPackage.first != null) {
            String walletVersion = requestMainPackage.second == null ? RVProxy.get(MRResourceBizProxy.class).getWalletConfigVersion(requestMainPackage.first) : requestMainPackage.second;
            requestApps.put(requestMainPackage.first, walletVersion);
        }
        Map<String, String> extraRequestApps = param.getRequestApps();
        if (extraRequestApps != null) {
            // putAll runs after the main package entry, so an extra app with the same id
            // overwrites that version.
            requestApps.putAll(extraRequestApps);
        }
        AppReq req = getRequestBuilder().makeAppReq(param, requestApps);
        // A null request is treated as too frequent: nothing is sent and the callback gets error
        // code 2.
        if (req != null) {
            try {
                AppRes result = AppInfoUpdater.requestPackageInfo(req);
                RVLogger.d("AriverRes:MRAppPeeker", "peekApp total getResult cost: " + (SystemClock.elapsedRealtime() - s));
                if (callback != null) {
                    callback.onSuccess(result.data);
                }
            } catch (UpdateAppException e) {
                // Only UpdateAppException is caught; the callback is told first, then the code,
                // message and cause are logged.
                if (callback != null) {
                    callback.onError(e);
                }
                RVLogger.e("AriverRes:MRAppPeeker", "peekApp error code: " + e.getCode() + ", message: " + e.getMessage() + " cause: " + e.getCause());
            }
        } else {
            RVLogger.w("AriverRes:MRAppPeeker", "too frequent request, not send");
            if (callback != null) {
                callback.onError(new UpdateAppException("2", "too frequent request"));
            }
        }
    }

}
