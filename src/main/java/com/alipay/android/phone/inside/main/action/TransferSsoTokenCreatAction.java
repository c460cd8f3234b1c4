/*
 * Requests an SSO token by starting TRANSFER_SSOTOKEN_CREAT_SERVICE with url, type, phoneToken and
 * ext, then blocks the caller until the callback fires or a five-minute wait expires. The callback
 * reads an int code from the returned Bundle. Code 1000 marks SUCCESS and exports the scheme
 * parameters and token expiry. Any other code exports the message plus device fields, and a null
 * Bundle yields code 800001. A per-call lock, a one-element done array and the OperationResult are
 * shared between doAction and its callback, which sets done before notifyWaiters.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.SsoTokenCreatCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * processes transfer login
 */
public class TransferSsoTokenCreatAction implements SdkAction {
    /**
     * The monitor must be held for notifyAll; this wakes the doAction thread waiting on the same
     * per-call lock.
     */
    private void notifyWaiters(final Object lock) {
        synchronized (lock) {
            LoggerFactory.getTraceLogger().debug("TransferSsoTokenCreatAction", "transfer login notify");
            lock.notifyAll();
        }
    }
    @Override
    public OperationResult doAction(final JSONObject params) {

        LoggerFactory.getTraceLogger().debug("TransferSsoTokenCreatAction",
                "transfer login  TransferSsoTokenCreatAction do actiion");
        final Object lock = new Object();
        // A one-element array lets the anonymous callback set a flag that doAction reads, since
        // captured locals must be effectively final.
        final boolean[] done = {false};
        // Stays FAILED after onException, after a timeout, or when the service returns a code
        // other than 1000.
        final OperationResult operationResult = new OperationResult<SsoTokenCreatCode>(SsoTokenCreatCode.FAILED, getActionName());

        Bundle in = new Bundle();
        // optString turns each absent key into an empty string, so the service Bundle always holds
        // all four keys.
        String url = params.optString("url");
        in.putString("url", url);
        String type = params.optString("type");
        in.putString("type", type);
        String phoneToken = params.optString("phoneToken");
        in.putString("phoneToken", phoneToken);
        String ext = params.optString("ext");
        in.putString("ext", ext);

        try {

            ServiceExecutor.startServiceWithCallback("TRANSFER_SSOTOKEN_CREAT_SERVICE", in, new IInsideServiceCallback() {
                public void handleResult(final Bundle b) {


                    LoggerFactory.getTraceLogger().debug("TransferSsoTokenCreatAction",
                            "transfer login  TransferSsoTokenCreatAction complete");
                    JSONObject in = new JSONObject();
                    try {
                        //填充字段
                        if (b != null && 1000 == b.getInt("code")) {
                            LoggerFactory.getTraceLogger().debug("TransferSsoTokenCreatAction",
                                    "transfer login  TransferSsoTokenCreatAction complete success " + b.toString());
                            operationResult.setCode(SsoTokenCreatCode.SUCCESS);
                            // The int code is written as text, so success JSON carries "1000" as a
                            // string, like the codes in the failure branch.
                            in.put("code", "" + b.getInt("code"));
                            in.put("schemeParams", b.getString("schemeParams"));
                            // getLong gives 0 when tokenInvalidTime is absent, so the JSON always
                            // has a number here. String fields are dropped when absent because put
                            // with null removes the key.
                            in.put("tokenInvalidTime", b.getLong("tokenInvalidTime"));
                            in.put("isWifi", b.getString("isWifi"));
                        } else {
                            if (b != null) {
                                // Reports the service's own code and msg, e.g. a Bundle with code
                                // 0 and no msg yields {"code":"0"} plus whatever device fields it
                                // holds.
                                in.put("code", "" + b.getInt("code"));
                                in.put("msg", b.getString("msg"));
                                in.put("ssoScene", b.getString("ssoScene"));
                                in.put("phoneToken", b.getString("phoneToken"));
                                in.put("productId", b.getString("productId"));
                                in.put("productVersion", b.getString("productVersion"));
                                in.put("imei", b.getString("imei"));
                                in.put("utdid", b.getString("utdid"));
                                in.put("wifiNodeName", b.getString("wifiNodeName"));
                                in.put("wirelessMac", b.getString("wirelessMac"));
                                in.put("osVersion", b.getString("osVersion"));
                                in.put("machineType", b.getString("machineType"));
                                in.put("screenResolution", b.getString("screenResolution"));
                                in.put("cpuInfo", b.getString("cpuInfo"));
                                in.put("memoryInfo", b.getString("memoryInfo"));
                                in.put("ipOutside", b.getString("ipOutside"));
                                in.put("osType", b.getString("osType"));
                                in.put("isWiFi", b.getString("isWiFi"));
                                in.put("diskUsage", b.getString("diskUsage"));
                                in.put("batteryLevel", b.getString("batteryLevel"));
                                in.put("cpuCore", b.getString("cpuCore"));
                                in.put("cpuType", b.getString("cpuType"));
                                in.put("cpuBit", b.getString("cpuBit"));
                                in.put("systemBootupTime", b.getString("systemBootupTime"));
                                in.put("diskSize", b.getString("diskSize"));
                                in.put("memorySize", b.getString("memorySize"));
                                in.put("carrierType", b.getString("carrierType"));
                                in.put("netType", b.getString("netType"));
                                in.put("cpPkg", b.getString("cpPkg"));
                                in.put("deviceFeatureForAIDL", b.getString("deviceFeatureForAIDL"));
                            } else {
                                // A null Bundle gets a fixed fallback code and message, so the
                                // caller still receives a JSON result.
                                in.put("code", "800001");
                                in.put("msg", "数据返回为null");
                            }
                            LoggerFactory.getTraceLogger().debug("TransferSsoTokenCreatAction",
                                    "transfer login  TransferSsoTokenCreatAction failed");
                        }
                        // Set only if every getter and put above succeeded. An exception skips it
                        // and leaves the result unset, but the done flag below is still raised.
                        operationResult.setResult(in.toString());
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("TransferSsoTokenCreatAction",
                                "transfer login  TransferSsoTokenCreatAction error:", e);
                    }
                    // Placed outside the try, so a failure while building the JSON still releases
                    // the waiting thread.
                    done[0] = true;
                    notifyWaiters(lock);
                }

                @Override
                public void onComplted(Object o) {
                    handleResult((Bundle) o);
                }

                @Override
                public void onException(Throwable throwable) {
                    // No result is set on exception; flagging and notifying lets doAction return
                    // FAILED right away instead of waiting out the timeout.
                    done[0] = true;
                    notifyWaiters(lock);
                }
            });

            // A callback that finishes before this block holds the lock sets the done flag, so
            // the wait is skipped; otherwise it waits up to 300000 ms (5 minutes).
            try {
                synchronized (lock) {
                    try {
                        //在对应的回调中需要进行notifyAll
                        if (!done[0]) {
                            lock.wait(300000L);
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().debug("TransferSsoTokenCreatAction",
                                "transfer login  TransferSsoTokenCreatAction wait error");
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("TransferSsoTokenCreatAction",
                        "transfer login  TransferSsoTokenCreatAction wait Throwable e:", e);
            }

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("TransferSsoTokenCreatAction", "transfer login  TransferSsoTokenCreatAction Throwable e:", t);
        }


        return operationResult;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRANSFER_SSOTOKEN_CREAT.getActionName();
    }
}
