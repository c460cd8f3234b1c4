/*
 * Runs an Alipay authorization in three steps and reports the outcome to an OnAlipayAuthListener.
 * authorize fetches an order string from the server, and onAuthInfo hands that string to the
 * ALIPAY third-party auth platform. On success, bindAuthId sends the returned auth code with the
 * current user's guid to the bind endpoint. The CertScope given at construction picks which server
 * call supplies the order string. The listener field is set by authorize and read inside each
 * callback when it fires, so a later authorize call redirects the callbacks of a flow still in
 * progress.
 */
package com.cytavel.userbundle.business.autonym.system.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.alipayauth.handler.AliPayAuthPlatform;
import com.cytavel.alipayauth.model.entity.AliAuthResultModel;
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.thirdpartyauth.HelloThirdPartyAuth;
import com.cytavel.thirdpartyauth.listener.AuthListener;
import com.cytavel.user.service.services.alipayauth.listener.OnAlipayAuthListener;
import com.cytavel.user.service.services.alipayauth.model.CertScope;
import com.cytavel.userbundle.account.model.AliService;
import com.cytavel.userbundle.account.model.api.BindAliPayIdAction;
import com.cytavel.userbundle.business.autonym.AutoymService;
import com.cytavel.userbundle.business.autonym.system.model.api.AutonymAuthAction;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.AuthAction;
import com.cytavel.userbundle.business.login.model.entity.AuthInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Description 支付宝实名认证
 */
public class AlipayAuthDelegate {

    private Context context;
    private OnAlipayAuthListener listener;
    /**
     * Null or DEFAULT selects the login auth request in authorize. Any other scope is sent to the
     * autonym auth endpoint by its getStr() value.
     */
    private CertScope certScope;

    public AlipayAuthDelegate(Context context, CertScope scope) {
        this.context = context;
        this.certScope = scope;
    }

    /**
     * Goes on only when the order string is non-empty and an ALIPAY platform is registered.
     * Otherwise it returns without calling the listener, so the flow ends with no report.
     */
    private void onAuthInfo(AuthInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getInfoStr())) {
            AliPayAuthPlatform platform = (AliPayAuthPlatform)HelloThirdPartyAuth.getTargetPlatform("ALIPAY");
            if (platform != null) {
                AliPayAuthInfo authInfo = new AliPayAuthInfo();
                authInfo.setOrderInfo(info.getInfoStr());
                platform.startAuth(context, authInfo, new AuthListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The platform hands back an untyped object, and this cast expects it to
                        // be the AliAuthResultModel that onAuthResult reads.
                        AliAuthResultModel authResultModel = (AliAuthResultModel)data;
                        onAuthResult(authResultModel);
                    }

                    @Override
                    public void onFailed(String status, String msg) {
                        // The code stays -1 when the status is not a number. For example, "42"
                        // becomes 42, while "abc" or null makes parseInt throw and the empty catch
                        // keeps -1.
                        int errorCode = -1;
                        try {
                            errorCode = Integer.parseInt(status);
                        } catch (Exception e) {
                        }
                        if (listener != null) {
                            listener.onAlipayAuthError(errorCode, msg);
                        }
                    }

                    public void onAuthResult(AliAuthResultModel model) {
                        // A null result ends the flow with no listener call; a non-null result
                        // passes its auth code on to the bind request.
                        if (model != null) {
                            bindAuthId(model.getAuthCode());
                        }
                    }
                });
            }
        }
    }

    private void bindAuthId(String authId) {
        // Binds the auth code on the server with the stored user guid and the literal "1". The
        // reply is observed on the main thread, where the listener gets either the API error code
        // and message or a success call.
        UserNetClient.INSTANCE
            .createPlatformService(AliService.class)
            .bindAlipayAuthId(new BindAliPayIdAction(authId, DBAccessor.getInstance().getUserAccessor().getGuid(), "1"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<Object>() {
                @Override
                public void onApiFailed(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onAlipayAuthError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onApiSuccess(Object data) {
                    super.onApiSuccess(data);
                    if (listener != null) {
                        listener.onAlipayAuthSuccess();
                    }
                }
            });
    }

    /**
     * Stores the listener first, because every later callback reads the field rather than this
     * parameter. Both branches emit AuthInfo on the main thread and report failures the same way;
     * only the request differs.
     */
    public void authorize(OnAlipayAuthListener listener) {
        this.listener = listener;
        Observable request;
        ApiObserver<AuthInfo> observer;
        if (certScope == null || certScope == CertScope.DEFAULT) {
            request = UserNetClient.INSTANCE
                .createPlatformService(LoginService.class)
                .requestAuth(new AuthAction())
                .observeOn(AndroidSchedulers.mainThread());
            observer = new ApiObserver<AuthInfo>() {
                @Override
                public void onApiFailed(int errorCode, String errorMsg) {
                    if (AlipayAuthDelegate.this.listener != null) {
                        AlipayAuthDelegate.this.listener.onAlipayAuthError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onApiSuccess(AuthInfo data) {
                    handleAuthInfo(data);
                }

                // Runs ApiObserver's own success handling through super, then hands the data to
                // onAuthInfo, which starts the Alipay step.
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
                public void onApiFailed(int errorCode, String errorMsg) {
                    if (AlipayAuthDelegate.this.listener != null) {
                        AlipayAuthDelegate.this.listener.onAlipayAuthError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onApiSuccess(AuthInfo data) {
                    handleAuthInfo(data);
                }

                public void handleAuthInfo(AuthInfo data) {
                    super.onApiSuccess(data);
                    onAuthInfo(data);
                }
            };
        }
        // The network call starts only here, after the request and its matching observer have both
        // been chosen.
        request.subscribe(observer);
    }
}
