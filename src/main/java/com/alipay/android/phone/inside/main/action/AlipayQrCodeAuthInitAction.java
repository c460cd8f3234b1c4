/*
 * Sends a QR-code login init request to QR_CODE_AUTH_SERVICE and blocks the calling thread until
 * the service's callback answers, so the asynchronous reply becomes a synchronous OperationResult.
 * doAction tags the JSON parameters with the operation name, starts the service with an anonymous
 * callback, then waits on a local lock until a one-element done flag is set. Each callback path
 * sets the result code, sets the flag and then notifies the lock. The result starts as FAILED, so
 * it becomes SUCCESS only when the service reports the init success code, and then it carries just
 * the qrCodeId.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.QRCodeInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码登录初始化
 */
public class AlipayQrCodeAuthInitAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.QRCODE_INIT_ACTION.getActionName();
    }

    /**
     * notifyAll must run while holding the lock's monitor, or it throws
     * IllegalMonitorStateException; the waiting thread in doAction wakes and rechecks the done
     * flag.
     */
    private void notifyWaiter(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public OperationResult doAction(JSONObject param) {
        // The lock and flag are shared with the callback; the flag is an array so the anonymous
        // class can write to it while the local stays final.
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        LoggerFactory.getTraceLogger().info("OAuth_AlipayQrCodeAuthInitAction",
                "AlipayQrCodeAuthInitAction::startAction");
        // A null param is passed on to the service unchanged, without the action tag.
        if (param != null) {
            try {
                // The shared auth service reads this key to tell an init request from other
                // QR-code operations.
                param.put("action", "ACTION_CODE_INIT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // FAILED is the default so any path that never reaches the success branch, including an
        // exception while starting the service, returns FAILED.
        final OperationResult<QRCodeInitCode> result = new OperationResult<QRCodeInitCode>(
                QRCodeInitCode.FAILED, getActionName());
        try {
            ServiceExecutor.startServiceWithCallback("QR_CODE_AUTH_SERVICE", param,
                    new IInsideServiceCallback<Bundle>() {
                        @Override
                        public void onComplted(Bundle bundle) {
                            handleInitResult(bundle);
                        }

                        @Override
                        public void onException(Throwable e) {
                            result.setCode(QRCodeInitCode.FAILED);
                            done[0] = true;
                            notifyWaiter(lock);
                        }

                        private void handleInitResult(Bundle bundle) {
                            LoggerFactory.getTraceLogger().verbose("OAuth_AlipayQrCodeAuthInitAction",
                                    "AlipayQrCodeAuthInitAction complete: " + bundle);
                            // Success needs resultCode to be exactly "QRCODE_INIT_SUCCESS"; a null
                            // bundle, a missing code or any other code gives FAILED.
                            if (bundle != null
                                    && TextUtils.equals(
                                            bundle.getString("resultCode"),
                                            "QRCODE_INIT_SUCCESS")) {
                                // Only qrCodeId is copied into the returned data; every other key
                                // of the service bundle is dropped.
                                Bundle returnVal = new Bundle();
                                returnVal.putString("qrCodeId",
                                        bundle.getString("qrCodeId"));
                                result.setResult(CommonUtil.convertBundle(returnVal));
                                result.setCode(QRCodeInitCode.SUCCESS);
                            } else {
                                result.setCode(QRCodeInitCode.FAILED);
                            }
                            // The flag is set before notifying, so a callback that finishes before
                            // doAction starts waiting is still seen by the while check and no
                            // wakeup is lost.
                            done[0] = true;
                            notifyWaiter(lock);
                        }
                    });

            synchronized (lock) {
                try {
                    // There is no timeout, so this returns only when a callback has completed or the
                    // wait throws.
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (Throwable t) {
                    // An interrupted or failed wait ends the blocking and forces FAILED, whatever
                    // a callback had set.
                    result.setCode(QRCodeInitCode.FAILED);
                    LoggerFactory.getExceptionLogger().logException("qrCodeAuth", "QRCodeInitWaitEx", t);
                }
            }
        } catch (Throwable t) {
            // Errors from starting the service are only logged; the result keeps its current code,
            // FAILED unless a callback had already changed it.
            LoggerFactory.getExceptionLogger().logException("qrCodeAuth", "doAction", t);
            LoggerFactory.getTraceLogger().error("OAuth_AlipayQrCodeAuthInitAction", t);
        }
        return result;
    }
}
