/*
 * Runs the login pre-check synchronously. appId and loginSessionType from the JSON params go to
 * the pre-check service, and the calling thread waits on a private monitor until a callback sets
 * the done flag. The result is SUCCESS only when the reply's resultCode is PRE_CHECK_SUCCESS. A
 * null reply, any other code, a service exception or an interrupted wait all leave FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 授权登录前置检查 Action
 */
public class MYOAuthLoginPreCheckAction implements SdkAction {
    @Override
    public OperationResult doAction(JSONObject params) {
        LoggerFactory.getTraceLogger().debug("MYOAuthLoginPreCheckAction", "AliAutoLoginAction::startAction");
        final Object lock = new Object();
        // The flag is kept apart from the monitor so the waiter can skip wait() when the callback
        // already ran before the synchronized block.
        final boolean[] done = {false};
        Bundle bundle = buildParams(params);
        final OperationResult<MYOAuthLoginPreCheckCode> operationResult = new OperationResult<>(MYOAuthLoginPreCheckCode.FAILED, getActionName());

        try {
            ServiceExecutor.startServiceWithCallback("MY_LOGIN_PRECHECK_SERVICE", bundle, new IInsideServiceCallback() {
                @Override
                public void onComplted(Object response) {
                    onPreCheckResult((Bundle) response);
                }

                @Override
                public void onException(Throwable throwable) {
                    operationResult.setCode(MYOAuthLoginPreCheckCode.FAILED);
                    done[0] = true;
                    notifyLock(lock);
                }

                public void onPreCheckResult(Bundle result) {
                    // A null reply is treated the same as any non-success code.
                    if (result == null || !TextUtils.equals("PRE_CHECK_SUCCESS", result.getString("resultCode"))) {
                        operationResult.setCode(MYOAuthLoginPreCheckCode.FAILED);
                    } else {
                        operationResult.setCode(MYOAuthLoginPreCheckCode.SUCCESS);
                    }
                    // done is set before notifyLock so the waiter's loop exits when woken.
                    done[0] = true;
                    notifyLock(lock);
                }
            });

            synchronized (lock) {
                try {
                    // Looping on done guards against spurious wakeups and a notify that came
                    // before this block; there is no timeout, so the thread blocks until some
                    // callback arrives.
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (Throwable throwable) {
                    // Interruption while waiting marks the result FAILED and returns without
                    // waiting further.
                    operationResult.setCode(MYOAuthLoginPreCheckCode.FAILED);
                    LoggerFactory.getExceptionLogger().addException("MYOAuthLoginPreCheck", "MYOAuthLoginPreCheckWaitEx", throwable);
                }
            }
        } catch (Throwable e) {
            // Failures while starting the service are logged, and the default FAILED result is
            // returned.
            LoggerFactory.getExceptionLogger().addException("MYOAuthLoginPreCheck", "doMYOAuthLoginPreCheck", e);
            LoggerFactory.getTraceLogger().error("MYOAuthLoginPreCheckAction", e);
        }
        return operationResult;
    }

    /**
     * 通知执行线程可以继续执行
     *
     * @param lock lock
     */
    private void notifyLock(Object lock) {
        synchronized (lock) {
            // Only wakes waiters; callers must set done themselves first, since this method does
            // not touch it.
            lock.notifyAll();
        }
    }

    /**
     * 构建参数
     *
     * @param json json参数
     * @return bundle参数
     */
    private Bundle buildParams(JSONObject json) {
        Bundle param = new Bundle();
        // optString gives a default instead of throwing when a key is missing, so absent fields do
        // not fail the action.
        param.putString("appId", json.optString("appId"));
        param.putString("loginSessionType", json.optString("loginSessionType"));
        return param;
    }

    @Override
    public String getActionName() {
        return ActionEnum.MY_OAUTH_LOGIN_SESSION_PRECHECK.getActionName();
    }
}
