/*
 * Presents the quick Alipay real-name screen: it fetches an order string, runs the Alipay grant,
 * checks the returned auth code on the server, and then ends the autonym flow. initData must be
 * called first, because openType, scope, callback key, destination URL and source steer every
 * later step. Requests are observed on the main thread and tied to the presenter's lifecycle
 * through autoDispose. Loading is shown before each network call and hidden when data arrives.
 * Outcomes go out as local broadcasts, an AutonymUtil notify and a route to desUrl, before
 * AutonymStackManager.finishAll. onDestroy drops the view and releases the callback key.
 */
package com.cytavel.userbundle.business.autonym.system.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.aliauth.model.AliAuthAgentGrantStatus;
import com.cytavel.aliauth.model.IAuthGrantListener;
import com.cytavel.aliauth.model.entity.AliAuthResultModel;
import com.cytavel.aliauth.model.entity.AuthOrderInfo;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.services.alipayauth.model.CertScope;
import com.cytavel.userbundle.account.model.AliService;
import com.cytavel.userbundle.account.model.api.AutonymAlipayAction;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.AutoymService;
import com.cytavel.userbundle.business.autonym.status.AutonymStatusActivity;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;
import com.cytavel.userbundle.business.autonym.system.model.api.AutonymAuthAction;
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.AuthAction;
import com.cytavel.userbundle.business.login.model.entity.AuthInfo;
import com.cytavel.userbundle.net.UserNetClient;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AutonymFastPresenterImpl extends AbstractMustLoginPresenter implements AutonymFastPresenter {

    private AutonymFastPresenter.View view;

    /**
     * Compared with AutonymFastActivity's open-type constants. The subtitle type adds a result
     * broadcast on success, and the default and cert-status types set isCertStatus in
     * openStatusPage.
     */
    private int openType;
    private String source;

    /**
     * Set from initData's certStatus argument. True sends the autonym change broadcast on success
     * and is passed as isCertStatus for the cert-status open type.
     */
    private boolean autonymChanged;

    //回调的key值, 用于异步回调
    private String callbackKey;
    //实名认证范围
    private CertScope certScope;
    //来源的广告id
    private int adSource;
    //完成认证后跳转的页面
    private String desUrl;


    public AutonymFastPresenterImpl(Context context, AutonymFastPresenter.View v) {
        super(context, v);
        view = v;
    }

    /**
     * Hides loading first, then starts the Alipay grant only for a non-empty order string; empty
     * data leaves the screen as it is.
     */
    private void onAuthInfo(AuthInfo data) {
        view.hideLoading();
        if (data != null && !TextUtils.isEmpty(data.getInfoStr())) {
            AuthOrderInfo authOrderInfo = new AuthOrderInfo();
            authOrderInfo.setOrderInfo(data.getInfoStr());
            AliAuthAgentGrantStatus agentGrantStatus = new AliAuthAgentGrantStatus(context);
            agentGrantStatus.startGrantAuthRequest(authOrderInfo, new IAuthGrantListener() {
                @Override
                public void grantSuccess(AliAuthResultModel resultModel) {
                    checkAlipayAuth(resultModel.getAuthCode());
                }

                @Override
                public void grantFail(AliAuthResultModel resultModel) {
                }
            });
        }
    }

    /**
     * 发送支付宝授权请求回调
     *
     * @param authCode
     */
    private void checkAlipayAuth(String authCode) {
        // Loading is shown again because onAuthInfo hid it before the grant. The server check runs
        // with this page's source and is disposed when the lifecycle reaches ON_DESTROY.
        view.showLoading();
        UserNetClient.INSTANCE
                .createPlatformService(AliService.class)
                .aliCheck(new AutonymAlipayAction(authCode, source))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDisposeOn(Lifecycle.Event.ON_DESTROY))
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onApiSuccess(Object data) {
                        super.onApiSuccess(data);
                        onCheckSucceeded();

                        // The success tracking event is sent after onCheckSucceeded, so it is
                        // tracked even though finishWithSuccess has already called finishAll.
                        ClickButtonEvent trackEvent = new ClickButtonEvent("usr", "usr_certification_options",
                                "usr_alipay_certification_succ");
                        HiUBT.getInstance().trackEvent(trackEvent);
                    }

                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        super.onApiFailed(errorCode, errorMsg);
                        // Failure reporting runs before the failure tracking event. notifyFailure
                        // may do nothing if its guards fail, but the event is tracked either way.
                        notifyFailure();

                        ClickButtonEvent trackEvent = new ClickButtonEvent("usr", "usr_certification_options",
                                "usr_alipay_certification_failure");
                        HiUBT.getInstance().trackEvent(trackEvent);
                    }
                });
    }

    private void onCheckSucceeded() {
        view.hideLoading();
        finishWithSuccess();
    }

    /**
     *
     * <p>
     * des 发起实名认证失败的通知
     */
    private void notifyFailure() {
        // Acts only with a non-null context, a non-empty desUrl and an activity that is not
        // finishing. In that case it broadcasts result 2 under the callback key, routes to desUrl
        // with certStatus 0 and calls finishAll. Without a desUrl, nothing here closes the page.
        if (context != null && EmptyUtils.isNotEmpty(desUrl)
                && !((Activity)context).isFinishing()) {
            sendCompletedBroadcast(context, callbackKey, 2);
            HelloRouter.createUriRequest(context, desUrl)
                    .putExtra("certStatus", 0)
                    .start();
            AutonymStackManager.getInstance().finishAll();
        }
    }

    /**
     * 实名成功
     */
    private void finishWithSuccess() {
        // Only the subtitle open type gets the autonymResult=1 broadcast; other types rely on the
        // completed broadcast below.
        if (openType == AutonymFastActivity.openTypeSubtitle) {
            Intent intent = new Intent("com.cytavel.userbundle.autonym.result");
            intent.putExtra("autonymResult", 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        if (autonymChanged) {
            Intent broadcast = new Intent("com.cytavel.autonym.change");
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
        }

        // Sends result 0 under the callback key, where the failure path sends 2, then shows the
        // success text and sends notify (0, 1) for the same key.
        sendCompletedBroadcast(context, callbackKey, 0);
        view.showMessage(context.getString(R.string.user_str_autonym_success));
        AutonymUtil.notify(this.callbackKey, 0, 1);
        // Routing to desUrl is optional here, but finishAll below always runs, so success closes
        // the autonym pages even with no destination.
        if (context != null && EmptyUtils.isNotEmpty(desUrl)) {
            HelloRouter.createUriRequest(context, desUrl)
                    .putExtra("certStatus", 0)
                    .start();
        }
        AutonymStackManager.getInstance().finishAll();
    }

    @Override
    public void openStatusPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("openType", openType);
        bundle.putInt("adSource", adSource);
        bundle.putString("desUrl", desUrl);
        bundle.putString("source", source);
        // isCertStatus is false for the default type, follows autonymChanged for the cert-status
        // type, and is left out for any other type. callbackKey is added only when it is
        // non-empty.
        if (openType == AutonymFastActivity.openTypeDefault) {
            bundle.putBoolean("isCertStatus", false);
        } else if (openType == AutonymFastActivity.openTypeCertStatus) {
            bundle.putBoolean("isCertStatus", autonymChanged);
        }
        if (!EmptyUtils.isEmpty(callbackKey)) {
            bundle.putString("callbackKey", callbackKey);
        }
        AutonymStatusActivity.startAutonymStatus(context, bundle);
    }

    @Override
    public void initData(int openType, boolean autonymChanged, String callbackKey, CertScope certScope, int adSource, String desUrl, String source) {
        this.openType = openType;
        this.autonymChanged = autonymChanged;
        this.callbackKey = callbackKey;
        this.certScope = certScope;
        this.adSource = adSource;
        this.desUrl = desUrl;
        this.source = source;
    }

    /**
     * 发送实名完成的广播
     */
    public void sendCompletedBroadcast(Context context, String key, int result) {
        // The extra's name is the key itself, so a receiver reads the result by its own callback
        // key. For example, key "k" and result 0 give an intent carrying k=0.
        Intent intent = new Intent("com.cytavel.userbundle.autonym.completed");
        intent.putExtra(key, result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获取授权信息
     */
    @Override
    public void requestAuthInfo() {
        view.showLoading();
        ObservableSubscribeProxy request;
        ApiObserver<AuthInfo> observer;
        // A null or DEFAULT scope uses the login auth call; any other scope sends its getStr()
        // value to the autonym auth endpoint. Both go through autoDispose(), so a pending reply is
        // dropped with the presenter's lifecycle.
        if (certScope == null || certScope == CertScope.DEFAULT) {
            request = UserNetClient.INSTANCE
                    .createPlatformService(LoginService.class)
                    .requestAuth(new AuthAction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose());
            observer = new ApiObserver<AuthInfo>(this) {
                @Override
                public void onApiSuccess(AuthInfo data) {
                    handleAuthInfo(data);
                }

                public void handleAuthInfo(AuthInfo data) {
                    super.onApiSuccess(data);
                    onAuthInfo(data);
                }
            };
        } else {
            request = UserNetClient.INSTANCE
                    .createPlatformService(AutoymService.class)
                    .submitAutonymAuth(new AutonymAuthAction(certScope.getStr()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose());
            observer = new ApiObserver<AuthInfo>(this) {
                @Override
                public void onApiSuccess(AuthInfo data) {
                    handleAuthInfo(data);
                }

                public void handleAuthInfo(AuthInfo data) {
                    super.onApiSuccess(data);
                    // This branch hides loading before onAuthInfo, which hides it again, so both
                    // branches end with loading hidden once data arrives.
                    view.hideLoading();
                    onAuthInfo(data);
                }
            };
        }
        request.subscribe(observer);
    }

    @Override
    public void onDestroy() {
        // The view is cleared after the base teardown, and AutonymUtil.release gets the same key
        // that the notify calls use.
        super.onDestroy();
        view = null;
        AutonymUtil.release(callbackKey);
    }
}
