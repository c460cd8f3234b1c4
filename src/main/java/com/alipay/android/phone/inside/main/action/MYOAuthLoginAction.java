/*
 * Runs the authorization-login action synchronously. It builds a Bundle with the current tiny
 * app's appId and SESSION_TYPE, the product id, and an access token and uid fetched from a second
 * service. It then starts the login service and blocks the calling thread until a callback
 * arrives. Each service call pairs a boolean[1] that serves as both monitor and done flag.
 * notifyLock sets that flag and wakes waiters, so the caller sees the outcome even if the callback
 * ran first. The shared OperationResult starts as FAILED and becomes SUCCESS with the authCode
 * only on a RESULT_SUCCESS reply.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * 授权登录 Action
 */
public class MYOAuthLoginAction implements SdkAction {

    @Override
    public OperationResult doAction(JSONObject params) {
        // Single-element array used both as the monitor and as the completion flag; startLogin
        // hands it to the callback, and notifyLock flips it to true.
        boolean[] lock = new boolean[1];
        Bundle bundle = buildParams(params);

        // FAILED is the default that stands if the service reports an exception or the wait is
        // interrupted; only onLoginResult can change it to SUCCESS.
        OperationResult operationResult = new OperationResult<>(MYOAuthLoginCode.FAILED, getActionName());

        // Only key names are logged, so the token and uid values do not reach the trace log.
        LoggerFactory.getTraceLogger().info("MYOAuthLoginAction", "doAction param:" + bundle.keySet());
        try {
            // The service is started before this thread takes the lock. A callback that fires
            // before wait() is reached sets the flag, so the wait is skipped.
            startLogin(operationResult, bundle, lock);
            synchronized (lock) {
                // The loop re-checks the flag so a spurious wakeup cannot return early; unlike
                // obtainAuthInfo there is no timeout here.
                while (!lock[0]) {
                    lock.wait();
                }
            }
        } catch (Throwable e) {
            // An interrupted wait or a failure thrown by startServiceWithCallback lands here, and
            // the default FAILED result is returned.
            LoggerFactory.getExceptionLogger().addException("MYOAuthLoginAction", "doAction error", e);
        }

        return operationResult;
    }

    private void startLogin(final OperationResult<MYOAuthLoginCode> operationResult, Bundle bundle, final Object lock) {
        ServiceExecutor.startServiceWithCallback("MY_OAUTH_LOGIN_SERVICE", bundle, new IInsideServiceCallback() {
            @Override
            public void onComplted(Object resultObj) {
                onLoginResult((Bundle) resultObj);
            }

            @Override
            public void onException(Throwable throwable) {
                LoggerFactory.getExceptionLogger().addException("MYOAuthLoginAction", "callback exception:", throwable);
                notifyLock(lock);
            }

            public void onLoginResult(Bundle result) {
                LoggerFactory.getTraceLogger().info("MYOAuthLoginAction", "doMYOAuthLogin result:"
                        + (result != null ? result.keySet() : null));
                // A missing resultCode gives null, which TextUtils.equals never matches to
                // RESULT_SUCCESS, so it falls to FAILED.
                if (result != null && TextUtils.equals(result.getString("resultCode"), "RESULT_SUCCESS")) {
                    operationResult.setCode(MYOAuthLoginCode.SUCCESS);
                    operationResult.setResult(result.getString("authCode"));
                } else {
                    operationResult.setCode(MYOAuthLoginCode.FAILED);
                }
                // Notification comes after the code and authCode are written, so the woken caller
                // reads the final values.
                notifyLock(lock);
            }
        });
    }

    /**
     * 通知执行线程可以继续执行
     *
     * @param lock lock
     */
    private void notifyLock(Object lock) {
        // The flag is set and notifyAll called inside the same monitor, so a waiter that checks
        // the flag afterwards cannot miss the signal; the cast means lock must be a boolean[].
        synchronized (lock) {
            ((boolean[]) lock)[0] = true;
            LoggerFactory.getTraceLogger().info("MYOAuthLoginAction", "lock notify");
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
        // appId and SESSION_TYPE come from the current tiny app info and are null when no tiny app
        // provider is registered.
        param.putString("appId", getAppId());
        param.putString("productId", getProductId());
        param.putString("SESSION_TYPE", getSessionType());
        // Adds accessToken and uid; if fetching fails, those keys are simply absent and login
        // still proceeds.
        fetchAccessToken(param);
        return param;
    }

    /**
     * 获取AppId
     *
     * @return AppId
     */
    private String getAppId() {
        ITinyAppInfoProvider tinyAppInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        if (tinyAppInfoProvider != null) {
            return tinyAppInfoProvider.getCurrentTinyAppInfo().getString("appId");
        }
        return null;
    }

    /**
     * 获取Session类型
     *
     * @return Session类型
     */
    private String getSessionType() {
        ITinyAppInfoProvider tinyAppInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        if (tinyAppInfoProvider != null) {
            return tinyAppInfoProvider.getCurrentTinyAppInfo().getString("SESSION_TYPE");
        }
        return null;
    }

    /**
     * 获取ProductId
     *
     * @return ProductId
     */
    private String getProductId() {
        AppInfo appInfo = AppInfo.getInstance();
        return appInfo.getProductId();
    }

    /**
     * 获取授权令牌并写入参数，失败时只记录日志
     */
    private String fetchAccessToken(Bundle bundle) {
        String accessToken = null;
        Bundle authInfo = null;
        try {
            authInfo = obtainAuthInfo();
            // The authToken value goes into the bundle under the key accessToken, and alipayUserId
            // goes in as uid.
            accessToken = authInfo.getString("authToken");
            bundle.putString("accessToken", authInfo.getString("authToken"));
            bundle.putString("uid", authInfo.getString("alipayUserId"));
        } catch (Throwable e) {
            // Catches the TimeoutException from obtainAuthInfo as well as any failure reading the
            // reply.
            LoggerFactory.getTraceLogger().error("MYOAuthLoginAction", "getAccessToken Error:", e);
        }
        return accessToken;
    }

    /**
     * 同步获取授权信息，等待超时则抛出 TimeoutException
     */
    private Bundle obtainAuthInfo() throws Exception {
        final boolean[] lock = new boolean[1];
        final Bundle bundle = new Bundle();
        Bundle param = new Bundle();
        param.putString("needRefreshToken", "NO");
        ServiceExecutor.startServiceWithCallback("OBTAIN_MC_AUTHINFO_SERVICE", param, new IInsideServiceCallback() {
            @Override
            public void onComplted(Object callbackResponse) {
                onAuthInfoResult((Bundle) callbackResponse);
            }

            @Override
            public void onException(Throwable throwable) {
                LoggerFactory.getExceptionLogger().addException("openauth", "McAuthInfo", throwable);
                notifyLock(lock);
            }

            public void onAuthInfoResult(Bundle result) {
                LoggerFactory.getTraceLogger().debug("openauth", "get McAuthInfo result："
                        + (result != null ? result.keySet() : null));
                // Copies the reply into the outer bundle, which obtainAuthInfo returns once woken.
                bundle.putAll(result);
                notifyLock(lock);
            }
        });

        //检测是否超时
        long start = System.currentTimeMillis();
        //等待
        synchronized (lock) {
            try {
                // Checking the flag under the monitor lets an already-finished callback skip the
                // wait; being a single wait rather than a loop, it can also return early on a
                // spurious wakeup.
                if (!lock[0]) {
                    // 5 * 60 * 1000 = 300000 ms, a five-minute cap.
                    lock.wait(5 * 60 * 1000l);
                }
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("openauth", "McAuthInfo", e);
            }
        }
        //检测等待是否超时，如果超时，直接退出并抛出异常
        long waitTime = System.currentTimeMillis() - start;
        // The threshold is 299000 ms, one second under the cap, so a wait that runs its full
        // 300000 ms throws; a callback after 10 s gives a waitTime near 10000 and the bundle is
        // returned.
        if (waitTime > 299 * 1000L) {
            throw new TimeoutException();
        }
        // After onException the bundle is returned empty, so authToken and alipayUserId read as
        // null.
        return bundle;
    }

    @Override
    public String getActionName() {
        return ActionEnum.MY_OAUTH_LOGIN.getActionName();
    }
}
