/*
 * Reports a MapLog, or a raw seed id with its params, as a click or an exposure event. Each report
 * goes to the map tracker from MapSDKProxyPool when one is present and is not an
 * InvocationHandler. Otherwise it goes to the RVMonitor from the same pool. Both paths catch and
 * log any exception.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

public class MapLogger {

    public static final String TAG = "MapLogger";

    /**
     * Business name passed only on the tracker path; the monitor fallback receives no such value.
     */
    private static final String WALLET_BIZ = "WalletFrame";

    public static void click(Context ctx, String spm, Map<String, String> params) {
        // A null context or a null or empty spm drops the event silently, before either sink is
        // looked up.
        if (ctx == null || TextUtils.isEmpty(spm)) {
            return;
        }
        try {
            RVMapSpmTracker spmTracker = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
            if (spmTracker != null && !(spmTracker instanceof InvocationHandler)) {
                spmTracker.click(ctx, spm, WALLET_BIZ, params);
            } else {
                RVMonitor monitor = MapSDKProxyPool.INSTANCE.monitor.get();
                if (monitor != null) {
                    // Unlike the expose fallback, the click fallback does not pass the context.
                    monitor.markSpmBehavor(spm, params);
                }
            }
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }

    /**
     * A null log is ignored; otherwise its three fields go unchanged to the overload above.
     */
    public static void click(MapLog log) {
        if (log != null) {
            click(log.context, log.seedId, log.extras);
        }
    }

    public static void expose(Context ctx, String spm, Map<String, String> params) {
        if (ctx == null || TextUtils.isEmpty(spm)) {
            return;
        }
        try {
            RVMapSpmTracker spmTracker = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
            if (spmTracker != null && !(spmTracker instanceof InvocationHandler)) {
                spmTracker.expose(ctx, spm, WALLET_BIZ, params);
            } else {
                RVMonitor monitor = MapSDKProxyPool.INSTANCE.monitor.get();
                if (monitor != null) {
                    monitor.markSpmExpose(ctx, spm, params);
                }
            }
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }

    public static void expose(MapLog log) {
        if (log != null) {
            expose(log.context, log.seedId, log.extras);
        }
    }
}
