/*
 * Drives a quick Alipay real-name check without a view and reports each outcome through
 * AutonymUtil.notify under the callback key. initialize must run before requestAuthInfo, since the
 * request, the grant and the toasts all read the context, key and scope it stores. requestAuthInfo
 * fetches an order string, onAuthInfo runs the Alipay grant with it, and a granted auth code goes
 * to checkAlipayAuth for server checking. The flow ends with notify (0, 1) after a passed check,
 * (0, 0) after a failed check, and (1, 0) when fetching or granting fails.
 */
package com.cytavel.userbundle.business.autonym.system.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.aliauth.model.AliAuthAgentGrantStatus;
import com.cytavel.aliauth.model.IAuthGrantListener;
import com.cytavel.aliauth.model.entity.AliAuthResultModel;
import com.cytavel.aliauth.model.entity.AuthOrderInfo;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.user.service.services.alipayauth.model.CertScope;
import com.cytavel.userbundle.account.model.AliService;
import com.cytavel.userbundle.account.model.api.AutonymAlipayAction;
import com.cytavel.userbundle.business.autonym.AutoymService;
import com.cytavel.userbundle.business.autonym.system.model.api.AutonymAuthAction;
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.AuthAction;
import com.cytavel.userbundle.business.login.model.entity.AuthInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Description 支付宝实名认证代理
 */
public class AlipayFastAuthPresenterImpl {

    private Context context;
    private String callbackKey;
    /**
     * Chooses the request in requestAuthInfo. Null or DEFAULT uses the login auth call; any other
     * value sends its getStr() to the autonym auth endpoint.
     */
    private CertScope certScope;

    /**
     * Empty or missing info ends the flow with a grant failure notify for the waiting callback key.
     */
    private void onAuthInfo(AuthInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getInfoStr())) {
            AuthOrderInfo authOrderInfo = new AuthOrderInfo();
            authOrderInfo.setOrderInfo(info.getInfoStr());
            AliAuthAgentGrantStatus agentGrantStatus = new AliAuthAgentGrantStatus(context);
            // The grant result comes back through this listener. Success hands the auth code to
            // the server check, and failure leads to the same notify as an empty order string.
            agentGrantStatus.startGrantAuthRequest(authOrderInfo, new IAuthGrantListener() {
                @Override
                public void grantSuccess(AliAuthResultModel resultModel) {
                    checkAlipayAuth(resultModel.getAuthCode());
                }

                @Override
                public void grantFail(AliAuthResultModel resultModel) {
                    onGrantFailed();
                }
            });
        } else {
            onGrantFailed();
        }
    }

    /**
     * 发送支付宝授权请求回调
     *
     * @param authCode
     */
    private void checkAlipayAuth(String authCode) {
        // Checks the auth code on the server, passing an empty string as the action's second
        // argument, and observes the reply on the main thread.
        UserNetClient.INSTANCE
                .createPlatformService(AliService.class)
                .aliCheck(new AutonymAlipayAction(authCode, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onApiSuccess(Object data) {
                        super.onApiSuccess(data);
                        onCheckSucceeded();
                    }

                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        // A failed check shows the server message as a toast before sending the
                        // (0, 0) notify.
                        super.onApiFailed(errorCode, errorMsg);
                        HMUIToast.toast(context, errorMsg);
                        onCheckFailed();
                    }
                });
    }

    /**
     * 快速实名成功
     */
    private void onCheckSucceeded() {
        // The three notify helpers differ only in the two numbers sent with callbackKey. Keep them
        // distinct, because apart from toasts they are the only outcome this class reports.
        AutonymUtil.notify(callbackKey, 0, 1);
    }

    /**
     * 快速实名失败
     */
    private void onCheckFailed() {
        AutonymUtil.notify(callbackKey, 0, 0);
    }

    /**
     * 发送凭证授权失败通知
     */
    private void onGrantFailed() {
        AutonymUtil.notify(callbackKey, 1, 0);
    }



    /**
     * 获取授权信息
     */
    public void requestAuthInfo() {
        // The raw Observable type lets one subscribe call serve both branches, which emit AuthInfo
        // from different services.
        Observable request;
        ApiObserver<AuthInfo> observer;
        // A missing scope is treated as DEFAULT, so a call before initialize still sends the login
        // auth request, but with a null context and key.
        if (certScope == null || certScope == CertScope.DEFAULT) {
            request = UserNetClient.INSTANCE
                    .createPlatformService(LoginService.class)
                    .requestAuth(new AuthAction())
                    .observeOn(AndroidSchedulers.mainThread());
            observer = new ApiObserver<AuthInfo>() {
                @Override
                public void onApiSuccess(AuthInfo data) {
                    handleAuthInfo(data);
                }

                // A failed request shows a toast and sends a grant failure notify for the callback key.
                @Override
                public void onApiFailed(int errorCode, String errorMsg) {
                    super.onApiFailed(errorCode, errorMsg);
                    HMUIToast.toast(context, errorMsg);
                    onGrantFailed();
                }

                // Runs ApiObserver's base success handling, then moves on to the grant step. Empty
                // data still reaches onAuthInfo, which turns it into the (1, 0) notify.
                public void handleAuthInfo(AuthInfo data) {
                    super.onApiSuccess(data);
                    onAuthInfo(data);
                }
            };
        } else {
            request = UserNetClient.INSTANCE
                    .createPlatformService(AutoymService.class)
                    .submitAutonymAuth(new AutonymAuthAction(certScope.getStr()))
                    .observeOn(AndroidSchedulers.mainThread());
            observer = new ApiObserver<AuthInfo>() {
                @Override
                public void onApiSuccess(AuthInfo data) {
                    handleAuthInfo(data);
                }

                // Fails the same way as the default branch, with a toast followed by the (1, 0)
                // notify, so both request kinds end alike.
                @Override
                public void onApiFailed(int errorCode, String errorMsg) {
                    super.onApiFailed(errorCode, errorMsg);
                    HMUIToast.toast(context, errorMsg);
                    onGrantFailed();
                }

                public void handleAuthInfo(AuthInfo data) {
                    super.onApiSuccess(data);
                    onAuthInfo(data);
                }
            };
        }
        request.subscribe(observer);
    }


    /**
     * 初始化数据
     *
     * @param context
     * @param callbackKey
     * @param certScope
     */
    public void initialize(Context context, String callbackKey, CertScope certScope) {
        // The context, key and scope stay null until this runs, and there is no constructor that
        // sets them, so it must come before requestAuthInfo.
        this.context = context;
        this.callbackKey = callbackKey;
        this.certScope = certScope;
    }
}
