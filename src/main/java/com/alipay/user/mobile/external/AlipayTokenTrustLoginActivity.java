/*
 * Runs a login with an open-auth token taken from the launching Intent and reports the outcome
 * through the inside-service callback. onCreate reads the extras, sets up the SDK login biz and
 * the risk page, then starts doAlipayTokenTrustLogin. That method waits on a worker thread for an
 * apdid token, then builds a LoginParam on the main thread and calls doUnifyLogin. Results arrive
 * through the base-class hooks overridden here. The error paths send a status through callback,
 * which fires the stored callback once and clears it, and every hook schedules the page to finish
 * 200 ms later.
 */
package com.alipay.user.mobile.external;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.inside.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.biz.AliUserSdkLoginBiz;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.alipay.user.mobile.security.ui.R;

/***
 * 可信登录页面
 * 输入：可信登录token
 *      可信登录用户ID
 *      可信登录业务（oauth）
 */
public class AlipayTokenTrustLoginActivity extends BaseExternalActivity {

    private static final String TAG = "AlipayTokenTrustLoginActivity";
    private static final String ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN = "ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN";

    /**
     * Filled from the Intent extras in onCreate and left null when an extra or the Intent is
     * missing; they are copied into LoginParam without checks.
     */
    String mTrustToken;
    String mTrustUid;
    String mTrustFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this early return, the getInstance call below and the later login would be
        // handed a null app context.
        if (LauncherApplication.getAppContext() == null) {
            AliUserLog.d(TAG, "LauncherApplication.getInstance() == null finish");
            finish();
            return ;
        }

        Intent intent = getIntent();
        if (intent != null) {
            mTrustToken = intent.getStringExtra("openAuthToken");
            mTrustUid = intent.getStringExtra("openAuthUserId");
            mTrustFrom = intent.getStringExtra("openAuthFrom");
        }

        AliUserLog.d(TAG, "mTrustToken empty = " + TextUtils.isEmpty(mTrustToken) + " , mTrustUid = " + mTrustUid);
        // The returned instance is discarded; the call is made only for its effect.
        AliUserSdkLoginBiz.getInstance(LauncherApplication.getAppContext());
        LoggerUtils.writeUpdateBehaviorLog("", "OpenAuthTokenLogin", "login", "");
        initRdsPage("");

        doAlipayTokenTrustLogin();

    }

    /**
     * One-shot: the stored callback is cleared after use, so if more than one hook reports, only
     * the first status reaches the caller. The status travels under the key "loginStatus".
     */
    private void callback(String status){
        Bundle returnBundle = new Bundle();
        returnBundle.putString("loginStatus", status);

        IInsideServiceCallback callback = AliuserLoginContext.getInsideCallback();
        if (callback != null) {
            callback.onComplted(returnBundle);
            AliuserLoginContext.setInsideCallback(null);
        }
    }

    /**
     * Only the super implementation handles success; no status is sent through callback from here.
     */
    @Override
    protected void onLoginResponseSuccess(UnifyLoginRes response) {
        super.onLoginResponseSuccess(response);
        dismissProgress();
        delayFinishCurrentPage();
    }

    @Override
    protected void onLoginResponseError(UnifyLoginRes response) {
        toast(getResources().getString(R.string.alipay_login_rds_suspect));
        dismissProgress();
        // int32 6603 == 可信token失效
        String loginStatus = "login_failed";
        // A null response, or any code other than 6603, is reported as "login_failed".
        if (response != null ){
            if ("6603".equals(response.code)){
                loginStatus = "alipayTokenTrustTokenInvalid";
            }
        }
        callback(loginStatus);
        delayFinishCurrentPage();
    }

    @Override
    protected void onProcessVerifyUnSuccessResult(String resultState){
        AliUserLog.d(TAG," onProcessVerifyUnSuccessResult resultState:"+resultState);
        toast(getResources().getString(R.string.alipay_login_rds_suspect));
        dismissProgress();
        callback(resultState);
        delayFinishCurrentPage();
    }


    @Override
    protected void handleRpcException(RpcException e) {
        LoggerUtils.writeUpdateBehaviorLog("clicked", "login_action_callback", "UC-ACTION-CALLBACK-170401-5", "rpc_error");
        toast(getResources().getString(R.string.alipay_security_connect_network_fail), Toast.LENGTH_SHORT);

        callback("cancel");
        delayFinishCurrentPage();
    }

    /**
     * Runs on the main looper after 200 ms; any Throwable from dismissing or finishing is caught
     * and only logged.
     */
    private void delayFinishCurrentPage(){
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgress();
                    finish();
                } catch (Throwable throwable) {
                    AliUserLog.w(TAG, "AlipayTokenTrustLoginActivity finish error", throwable);
                }

            }
        }, 200);
    }

    private void doAlipayTokenTrustLogin() {
        AliUserLog.d(TAG, "method doAlipayTokenTrustLogin");
        LoggerUtils.writeUpdateBehaviorLog("clicked", "trustlogin_by_openauthtoken", "UC-OAT_TRUSTLOGIN-LOG-170401-2", ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN);
        showProgress("");

        // The waiting runs off the main thread so the sleeps don't block the UI; the login itself
        // is posted back to the main looper.
        Thread thread = new Thread(new Runnable() {
            // waits up to 5 times 800ms for the apdid token before logging in
            @Override
            public void run() {
                // The loop checks before each sleep, so a token already present costs no wait. If
                // it appears after two sleeps, the loop breaks at i=2 after 1.6 s. If it never
                // appears, login goes ahead anyway after about 4 s.
                for (int i = 0; i < 5; i++){
                    if (!TextUtils.isEmpty(AppInfo.getInstance().getApdidToken())) {
                        AliUserLog.d(TAG, "等待apdid生成：i=" + i);
                        break;
                    }
                    SystemClock.sleep(800);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AliUserLog.d(TAG, "doOpenAuthLogin start");
                        LoginParam loginParam = new LoginParam();
                        // The base fields are filled first and the token fields are set
                        // afterwards, so getLoginParams cannot overwrite them.
                        getLoginParams(loginParam);
                        loginParam.token = mTrustToken;
                        loginParam.validateTpye = "withopenauthtoken";
                        loginParam.addExternalParam("openAuthUserId", mTrustUid);
                        loginParam.addExternalParam("openAuthFrom", mTrustFrom);
                        doUnifyLogin(loginParam);
                    }
                });
            }
        });
        thread.start();

    }
}
