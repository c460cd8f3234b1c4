// Stand-in for the account SDK's base of its external login screens (not served): progress and toasts
// through the SDK's UI helper, the login params, and the unified login, which runs on a worker thread
// against the login biz (a refusing stand-in: no sign-in server here) and answers on the UI thread. A
// login the server accepts (result code 1000, the SDK's success code) is reported to the waiting Inside
// callback as "success".
package com.alipay.user.mobile.external;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.inside.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.base.helper.ActivityUIHelper;
import com.alipay.user.mobile.biz.AliUserSdkLoginBiz;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.log.LogAgent;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public abstract class BaseExternalActivity extends Activity {
    private ActivityUIHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new ActivityUIHelper(this);
    }

    /** No risk-data SDK runs here: the page's opening is logged as a behaviour. */
    protected void initRdsPage(String page) {
        LogAgent.logOpenPage("rds", getClass().getSimpleName() + page);
    }

    protected void getLoginParams(LoginParam loginParam) {
        loginParam.apdid = AppInfo.getInstance().getApdidToken();
    }

    protected void doUnifyLogin(final LoginParam loginParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final UnifyLoginRes res = AliUserSdkLoginBiz.getInstance(getApplicationContext()).unifyLogin(loginParam);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (res != null && "1000".equals(res.code)) {
                                onLoginResponseSuccess(res);
                            } else {
                                onLoginResponseError(res);
                            }
                        }
                    });
                } catch (final RpcException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleRpcException(e);
                        }
                    });
                }
            }
        }).start();
    }

    protected void onLoginResponseSuccess(UnifyLoginRes response) {
        IInsideServiceCallback callback = AliuserLoginContext.getInsideCallback();
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("loginStatus", "success");
            callback.onComplted(bundle);
            AliuserLoginContext.setInsideCallback(null);
        }
    }

    protected abstract void onLoginResponseError(UnifyLoginRes response);

    protected abstract void onProcessVerifyUnSuccessResult(String resultState);

    protected abstract void handleRpcException(RpcException e);

    protected void showProgress(String msg) {
        uiHelper.showProgress(msg);
    }

    protected void dismissProgress() {
        uiHelper.dismissProgress();
    }

    protected void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    protected void toast(String text, int duration) {
        uiHelper.toast(text, duration);
    }
}
