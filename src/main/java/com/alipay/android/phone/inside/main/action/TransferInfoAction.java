/*
 * Fetches transfer-login info by starting TRANSFER_LOGIN_INFO_SERVICE with a callback, then blocks
 * the calling thread until that callback runs or the wait times out. The callback copies the
 * returned Bundle's fields into JSON and sets SUCCESS when the Bundle code is "success". It stores
 * the JSON as the result, sets a shared done flag and wakes the waiter through notifyWaiters. The
 * lock, the flag and the OperationResult are locals of each doAction call, shared only with that
 * call's anonymous callback.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferLoginInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * processes transfer login
 */
public class TransferInfoAction implements SdkAction {

    /**
     * notifyAll is legal only while holding the lock's monitor, hence the synchronized block; it
     * wakes the doAction thread waiting on the same per-call lock.
     */
    private void notifyWaiters(final Object lock) {
        synchronized (lock) {
            LoggerFactory.getTraceLogger().debug("TransferInfoAction", "transfer login notify");
            lock.notifyAll();
        }
    }

    @Override
    public OperationResult doAction(final JSONObject params) {

        LoggerFactory.getTraceLogger().debug("TransferInfoAction", "transfer login  TransferInfoAction do actiion");
        final Object lock = new Object();
        // Set before each notify, so a callback that finishes before doAction reaches wait is not
        // missed. AtomicBoolean makes the callback thread's write visible to the waiting thread.
        final AtomicBoolean done = new AtomicBoolean(false);
        // Stays FAILED after onException, after a timeout, or when the Bundle code is not
        // "success".
        final OperationResult operationResult = new OperationResult<TransferLoginInfoCode>(TransferLoginInfoCode.FAILED, getActionName());

        Bundle in = new Bundle();
        // A null params still starts the service, with an empty Bundle and no url key.
        if (params != null) {
            String url = params.optString("url");
            in.putString("url", url);
        }

        try {

            //此时对这个service完成情况进行监听，callback时做回执
            ServiceExecutor.startServiceWithCallback("TRANSFER_LOGIN_INFO_SERVICE", in, new IInsideServiceCallback() {
                public void handleResult(final Bundle b) {

                    LoggerFactory.getTraceLogger().debug("TransferInfoAction", "transfer login  TransferInfoAction complete");
                    JSONObject in = new JSONObject();
                    /**
                     *     code: 错误码
                     *     phoneNumber: 手机号码
                     *     brandType: 品牌型号
                     *     sdkVersion: sdk版本
                     */
                    try {
                        //填充字段
                        if (b != null) {
                            // getString returns null for absent keys, and JSONObject.put with a
                            // null value removes the key, so missing fields do not appear in the
                            // JSON.
                            in.put("code", b.getString("code"));
                            in.put("uuid", b.getString("uuid"));
                            in.put("phoneToken", b.getString("phoneToken"));
                            in.put("productId", b.getString("productId"));
                            in.put("machineType", b.getString("machineType"));
                            in.put("ipOutside", b.getString("ipOutside"));
                            in.put("ssoScene", b.getString("ssoScene"));
                            in.put("userLabel", b.getString("userLabel"));
                            // The service's phoneNo is exported as phoneNumber. brandType comes
                            // from the device build and sdkVersion is a fixed string, not taken
                            // from the Bundle.
                            in.put("phoneNumber", b.getString("phoneNo"));
                            in.put("brandType", Build.BRAND);
                            in.put("sdkVersion", "2.0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (b != null && "success".equals(b.getString("code"))) {
                        LoggerFactory.getTraceLogger().debug("TransferInfoAction", "transfer login  TransferInfoAction complete success " + b.toString());
                        operationResult.setCode(TransferLoginInfoCode.SUCCESS);
                        try {
                            // The success code is rewritten, e.g. a Bundle code of "success"
                            // becomes JSON code "1000", while a failing Bundle keeps its own code
                            // string.
                            in.put("code", "1000");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LoggerFactory.getTraceLogger().debug("TransferInfoAction", "transfer login  TransferInfoAction failed");
                    }
                    // The result is set on both branches; with a null Bundle it is the empty
                    // object "{}".
                    operationResult.setResult(in.toString());
                    done.set(true);
                    notifyWaiters(lock);
                }


                @Override
                public void onComplted(Object o) {
                    handleResult((Bundle) o);
                }


                @Override
                public void onException(Throwable throwable) {
                    // No result is set here and the code stays FAILED; flagging and notifying
                    // releases the waiter at once instead of after the timeout.
                    done.set(true);
                    notifyWaiters(lock);
                }
            });

            // If the callback fires before this synchronized block is entered, the done flag skips
            // the wait; otherwise the wait ends on notify or after 300000 ms (5 minutes); the result
            // is still returned as filled in.
            try {
                synchronized (lock) {
                    try {
                        //在对应的回调中需要进行notifyAll
                        if (!done.get()) {
                            lock.wait(300000L);
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("TransferInfoAction",
                                "transfer login  TransferInfoAction wait error:", t);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("TransferInfoAction",
                        "transfer login  TransferInfoAction wait Throwable e:", e);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("TransferInfoAction",
                    "transfer login  TransferInfoAction Throwable e:", t);
        }

        return operationResult;

    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRANSFER_LOGIN_INFO.getActionName();
    }
}
