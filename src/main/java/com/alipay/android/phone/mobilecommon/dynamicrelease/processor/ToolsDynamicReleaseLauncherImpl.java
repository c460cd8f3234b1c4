/*
 * Starts dynamic-release requests and handles their results. start reads the timing, resource ids,
 * location, trigger and user id from a Bundle, waits a delay chosen by StrategyFactory for that
 * timing, then builds a RequestInfo and passes it to rpcRequest, on a serial queue unless told
 * otherwise. processRpcResult records the Wi-Fi interval, then keeps the request in requestInfoMap
 * while DynamicReleaseCenterOperator processes the result, so cancelDownload can reach it by token
 * during that window. RPC limits are forwarded to another process through a
 * ProcessServiceConnection.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.MonitorCoverage;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ToolsDynamicReleaseLauncherImpl extends DynamicReleaseLauncher {
    public ToolsDynamicReleaseLauncherImpl(Context context) {
        super(context);
    }

    /**
     * Acts only on Wi-Fi. It stores in "wifi_interval" the milliseconds since the last Wi-Fi
     * record, or since "client_upgrade_time" if no record exists yet, then stamps the current time
     * as the new record. If neither key was ever written, the base is 0 and the interval equals
     * the current epoch millis.
     */
    private void recordWiFiIntervalTime() {
        if (NetUtil.NetLevel.LEVEL_WIFI.getDesc().equals(NetUtil.getNetworkType(mContext))) {
            SharedPreferences sp = mContext.getSharedPreferences("DynamicReleaseTools", 0);
            long lastWifiRecord = sp.getLong("last_wifi_time", 0L);
            if (lastWifiRecord != 0L) {
                sp.edit().putLong("wifi_interval", System.currentTimeMillis() - lastWifiRecord).apply();
            } else {
                lastWifiRecord = sp.getLong("client_upgrade_time", 0L);
                sp.edit().putLong("wifi_interval", System.currentTimeMillis() - lastWifiRecord).apply();
            }
            // The new timestamp is written with commit, which blocks until it is stored, while the
            // interval above uses apply.
            sp.edit().putLong("last_wifi_time", System.currentTimeMillis()).commit();
        }

    }

    /**
     * Returns true whenever a request is registered under the token, even if cancelRequest throws;
     * the throwable is only logged. In this class an entry exists only while processRpcResult is
     * processing that request.
     */
    @Override
    public boolean cancelDownload(int token) {
        RequestInfo request = (RequestInfo) requestInfoMap.get(Integer.valueOf(token));
        if (request != null) {
            try {
                request.cancelRequest();
            } catch (Throwable e) {
                TraceLogger.e("DynamicRelease", e);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void processRpcLimit(final long req) throws RemoteException {
        // Acquires a connection, forwards the limit to the remote processor, then releases the
        // connection.
        ProcessServiceConnection connection = ProcessServiceConnection.request(mContext);
        connection.getDynamicReleaseProcessor().processRpcLimit(req);
        ProcessServiceConnection.release(mContext, connection);
    }

    @Override
    public void processRpcResult(final RequestInfo requestInfo  , final UnionResourceResult resourceResult, final IDynamicReleaseCallback callback) {
        // Queued on AsyncTaskExecutor's serial executor under the name
        // ProcessDynamicReleaseResult, so the caller does not wait for processing.
        AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
            @Override
            public void run() {
                // 记录wifi两次调用时的间隔时间
                recordWiFiIntervalTime();

                // The callback is attached and the request registered before processing, so
                // cancelDownload can find it by token while processDynamicReleaseResult runs.
                requestInfo.callback = callback;
                requestInfoMap.put(requestInfo.token, requestInfo);
                boolean succRet = DynamicReleaseCenterOperator.getInstance(
                        ToolsDynamicReleaseLauncherImpl.this.mContext).processDynamicReleaseResult(requestInfo,
                        WireLiteWrapper.toDynamicResourceResult(resourceResult));
                // Removed after processing, whatever the result, so later cancels for this token
                // return false.
                requestInfoMap.remove(requestInfo.token);
                // A failed result writes a negative coverage entry via MonitorCoverage.
                if (!succRet) {
                    MonitorCoverage.writeLog(mContext, false);
                }
            }
        }, "ProcessDynamicReleaseResult");
    }

    @Override
    public void start(final Bundle bundle, final int token, final IDynamicReleaseCallback callback) {
        // Missing keys fall back to WHEN_UNKNOW's value for the timing, and to null for the list
        // and strings.
        final int when = bundle.getInt("dynamicrelease_when", StartTiming.WHEN_UNKNOW.getValue());
        final List<String> resIds = bundle.getStringArrayList("dynamicrelease_bundles");
        final String clientPosition = bundle.getString("dynamicrelease_location", null);
        final String trigger = bundle.getString("dynamicrelease_trigger", null);
        final String userId = bundle.getString("user_id", null);

        LoggerFactory.getTraceLogger().warn("DynamicRelease", ">>>>>>>ToolsDynamicReleaseLauncher.start: when= " + when
                + ", resIds=" + StringUtil.collection2String(resIds) + ", token=" + token
                + ", callback=" + callback + ", clientPosition=" + clientPosition);

        // A shared static field, overwritten by each start call with that call's timing.
        DynamicReleaseBehaveLogger.when = when ;
        // The timing is embedded in task names, e.g. timing 3 gives "dynamicrelease_rpc_3" and,
        // when serial, "serially_dynamicrelease_rpc_3".
        final String threadName = "dynamicrelease_rpc_" + when;

        StrategyFactory factory = StrategyFactory.getInstance(mContext);
        // The delay is in seconds, as passed to schedule below. A "Recovery" trigger, in any
        // letter case, forces it to 0 so recovery runs at once.
        long delay = factory.getDelay(when);
        //恢复调用立即执行，不延迟
        delay = "Recovery".equalsIgnoreCase(trigger) ? 0 : delay;

        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
            public void run() {
                Runnable runnable = new Runnable() {
                    public void run() {
                        // The request is built only after the delay, so the types come from the
                        // strategy as it stands then.
                        RequestInfo info = new RequestInfo();
                        info.when = when;
                        info.trigger = trigger;
                        info.types = StrategyFactory.getInstance(mContext).getTypes(when);
                        info.resIds = resIds;
                        info.token = token;
                        info.clientPosition = clientPosition;

                        // The log context's user id wins; the Bundle's user_id is used only when
                        // that id is empty.
                        RuntimeInfo runtimeInfo = new RuntimeInfo(LoggerFactory.getLogContext());
                        if (TextUtils.isEmpty(runtimeInfo.getUserId())) {
                            runtimeInfo.setUserId(userId);
                        }
                        rpcRequest(runtimeInfo, mRpcFactory, info, callback);
                    }
                };

                //默认串行执行
                if(bundle.getBoolean("serial_request", true)){
                    AsyncTaskExecutor.getInstance().executeSerially(runnable, "serially_" + threadName);
                }else{
                    // With serial_request set to false, the request runs directly on the scheduled
                    // task's thread instead of the serial queue.
                    runnable.run();
                }
            }
        }, threadName, delay, TimeUnit.SECONDS);
    }
}
