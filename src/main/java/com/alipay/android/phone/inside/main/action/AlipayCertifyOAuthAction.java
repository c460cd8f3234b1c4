/*
 * Starts the certify OAuth service and blocks the calling thread until the service's callback
 * reports an outcome, then returns that outcome as an ACertifyOAuthCode. The callback and the
 * waiting thread share a lock object, a one-element done flag and the result. The callback sets
 * the code, marks done and notifies, while the caller loops on wait until done is true. If
 * starting the service throws, the error is logged and the result is returned as it stands.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 支付宝账号授权
 */
public class AlipayCertifyOAuthAction implements SdkAction {
    @Override
    public OperationResult doAction(JSONObject arg) {
        // Monitor shared with the callback; both wait and notifyAll must hold it.
        final Object lock = new Object();
        // A one-element array lets the anonymous callback set a flag that this method then reads.
        final boolean[] done = new boolean[1];

        LoggerFactory.getStepLogger().step("OAuth_AlipayCertifyOAuthAction", "AlipayCertifyOAuthAction::startAction");

        // Starts as FAILED, so that code is returned if the service throws before any callback
        // runs.
        final OperationResult<ACertifyOAuthCode> result = new OperationResult<ACertifyOAuthCode>(ACertifyOAuthCode.FAILED, getActionName());

        try {
            ServiceExecutor.startServiceWithCallback("CERTIFY_OPEN_AUTH_SERVICE", arg, new IInsideServiceCallback<Bundle>() {
                @Override
                public void onComplted(Bundle resultBundle) {
                    handleResult(resultBundle);
                }

                @Override
                public void onException(Throwable throwable) {
                    result.setCode(ACertifyOAuthCode.FAILED);
                    done[0] = true;
                    notifyWaiter(lock);
                }

                private void handleResult(Bundle resultBundle) {
                    // Maps resultCode strings onto codes: for example, AUTH_TIMEOUT becomes
                    // INTERRUPTED, and a null bundle or an unknown status becomes FAILED.
                    if (null != resultBundle) {
                        String status = resultBundle.getString("resultCode");
                        if (TextUtils.equals("AUTH_COMPLETE", status)) {
                            result.setCode(ACertifyOAuthCode.COMPLETE);
                        } else if (TextUtils.equals("AUTH_TIMEOUT", status)) {
                            result.setCode(ACertifyOAuthCode.INTERRUPTED);
                        } else if (TextUtils.equals("AUTH_FAILED_UNINSTALL", status)) {
                            result.setCode(ACertifyOAuthCode.ALIPAY_UNINSTALL);
                        } else if (TextUtils.equals("AUTH_CANCELLED", status)) {
                            result.setCode(ACertifyOAuthCode.CANCELLED);
                        } else if (TextUtils.equals("AUTH_FAILED_ST_INVALID", status)) {
                            result.setCode(ACertifyOAuthCode.ST_INVALID_FAILED);
                        } else {
                            result.setCode(ACertifyOAuthCode.FAILED);
                        }
                    } else {
                        result.setCode(ACertifyOAuthCode.FAILED);
                    }

                    // done is set before notifying, so a waiter that wakes up, or that has not
                    // started waiting yet, sees the outcome and leaves the loop.
                    done[0] = true;
                    notifyWaiter(lock);
                }
            });

            // The wait has no timeout; the done flag covers a callback that fires before this
            // thread reaches wait().
            synchronized (lock) {
                try {
                    // The loop also covers spurious wakeups, because each return from wait only
                    // leads to rechecking done.
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (Throwable t) {
                    // An interrupted or failed wait replaces any code already set with FAILED.
                    result.setCode(ACertifyOAuthCode.FAILED);
                    LoggerFactory.getExceptionLogger().logException("AlipayCertifyOAuthAction", "OAuthWaitEx", t);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().logException("AlipayCertifyOAuthAction", "doAction", e);
            LoggerFactory.getStepLogger().error("OAuth_AlipayCertifyOAuthAction", e);
        }

        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_CERTIFY_OAUTH.getActionName();
    }

    /**
     * Takes the lock before calling notifyAll, because Object.notifyAll requires the caller to own
     * the monitor.
     */
    private void notifyWaiter(final Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
