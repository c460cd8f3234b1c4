/*
 * Drives a payment through the external pay module. startPay stores the price and pay type,
 * fetches the pay configuration once and caches it, then openVipPage registers the login token and
 * hands the configuration to the module. When the module asks for a pre-order, the subclass's
 * doPreOrder sends it with the chosen action, and the server result returns through onApiSuccess
 * or sendPreOrderResult, which forwards it to the module. The final outcome reaches the subclass
 * through onPayResult2. Call setPreOrder, and optionally setAction, before startPay; onDestroy
 * releases the module and clears the held state.
 */
package com.cytavel.userbundle.pay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalbelio.module.pay.CarkeyPayModuleCore;
import com.dalbelio.module.pay.exception.FormatException;
import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.networking.http.core.callback.ApiSuccessCallback;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.userbundle.business.login.model.entity.LoginInfo;
import com.cytavel.userbundle.environment.UserComponent;
import com.cytavel.userbundle.environment.UserEnvironment;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.pay.PayService;
import com.cytavel.userbundle.pay.model.api.PayConfigAction;
import com.cytavel.userbundle.pay.model.entity.PayConfigData;
import com.cytavel.userbundle.pay.model.entity.PreOrder;
import com.cytavel.userbundle.pay.model.entity.PreOrderModel;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public abstract class EasybikePayPresenterImpl<T extends PreOrder> extends AbstractMustLoginPresenter
        implements
        MustLoginApiCallback, ApiSuccessCallback,

        EasybikePayPresenter {
    /**
     * Pay type 1 selects the Wx action when the pre-order is built, and any other value selects
     * the Ali action.
     */
    public int payType;
    /**
     * Stays null when no user environment existed at construction, and becomes null after
     * onDestroy. Every use checks for null first.
     */
    private CarkeyPayModuleCore payModule;
    private String businessType;
    private View view;
    /**
     * Cached after the first successful fetch, so later startPay calls skip the network.
     */
    private PayConfigData payConfig;
    private T preOrder;
    private String price;
    /**
     * Optional override for the config request's action, applied only when non-empty.
     */
    private String action;

    public EasybikePayPresenterImpl(Context context, String businessType, View view) {
        super(context, view);
        this.businessType = businessType;
        this.view = view;
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        UserEnvironment environment = UserComponent.getInstance().getEnvironment();
        // Without an environment the module is never created, so every later pay step returns
        // early.
        if (environment == null) {
            return;
        }
        payModule = new CarkeyPayModuleCore(context);
        payModule.setIsHttps(true);
        payModule.setWxPayAppId("YOUR_WX_PAY_APP_ID");

        payModule.registerParam(environment.getApiServerUrl(), UserUtils.getAppVersionName(context), UserUtils.getChannel(context));
        payModule.setIsEnc(environment.isDebugEnabled());
        // init runs last, after the server URL, version, channel and encryption flag are
        // registered.
        payModule.init();
    }

    /**
     * Hides the loading that startPay showed, then stops silently if there is no config or module.
     * A missing login record or empty token goes to notLoginOrTokenInvalidError instead.
     */
    private void openVipPage() {
        view.hideLoading();
        if (payConfig == null) {
            return;
        }
        if (payModule == null) {
            return;
        }
        // The login record is read as JSON from the user database on every call.
        LoginInfo loginInfo = JsonUtils.jsonToObject(DBAccessor.getInstance().getUserAccessor().getLoginInfo(), LoginInfo.class);
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getToken())) {
            notLoginOrTokenInvalidError();
            return;
        }
        payModule.registerTokenKey(loginInfo.getToken(), loginInfo.getKey());
        // The latest price and pay type are written into the cached config object before it goes
        // to the module.
        payConfig.setPayType(payType);
        payConfig.setPrice(price);
        try {
            payModule.doPay(payConfig, new IPayPreOrder() {
                @Override
                public void initPreOrder(String s) {
                    view.showLoading();
                    if (preOrder == null) {
                        return;
                    }
                    // For example, payType 1 sends getWxAction() and payType 2 sends
                    // getAliAction().
                    preOrder.setAction(payType == 1 ? payConfig.getWxAction() : payConfig.getAliAction());
                    doPreOrder(preOrder);
                }
            });
        } catch (FormatException e) {
            // A FormatException is only logged and reported as a "pay_format_error" event with the
            // config's string form; the view gets no error.
            e.printStackTrace();
            HashMap<String, String> param = new HashMap<>();
            param.put("payConfig", payConfig.toString());
            UbtUtil.addPlatformCustomEvent("pay_format_error", param);
        }

    }

    /**
     * Receives the module's final result code after the module has been destroyed.
     */
    protected abstract void onPayResult2(int result);

    /**
     * Shared error path for config-fetch failures, pre-order failures reported by the module, and
     * onFailed.
     */
    protected void showPayError(int code, String message) {
        view.hideLoading();
        view.showError(message);
    }

    /**
     * Called from the module's pre-order request with the action already set.
     */
    protected abstract void doPreOrder(T preOrder);

    /**
     * Wraps the server model as JSON {"code": 0, "data": model} and hands it to the module with
     * the selected pay type.
     */
    public void sendPreOrderResult(PreOrderModel model) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("code", 0);
        param.put("data", model);
        view.hideLoading();
        if (payModule == null) {
            return;
        }
        payModule.sendPreOrderResult(payType, JsonUtils.objectToJson(param), new IPayCallback() {
            @Override
            public void onPayResult(Context context, int result) {
                if (payModule != null) {
                    // The module is destroyed as soon as a final result arrives, before
                    // onPayResult2 runs.
                    payModule.destroy();
                }

                onPayResult2(result);
                HashMap<String, String> param = new HashMap<>();
                // Each result code is also logged as a "pay_result_code" event; for example,
                // result 0 is sent as "0".
                param.put("payResultCode", String.valueOf(result));
                UbtUtil.addPlatformCustomEvent("pay_result_code", param);

            }

            @Override
            public void onPreFailure(int i, String s) {
                showPayError(i, s);
            }

            @Override
            public void onPreSuccess(String s, String s1) {

            }
        });
    }

    @Override
    public void startPay(String price, int payType) {
        // Both values are stored first so that the cached path and the fetch path both see them.
        this.price = price;
        this.payType = payType;
        if (payConfig != null) {
            openVipPage();
        } else {
            // The config is not cached yet, so it is fetched with loading shown, and the flow
            // continues in openVipPage on success.
            view.showLoading();
            PayConfigAction action = new PayConfigAction(businessType);
            if(!TextUtils.isEmpty(this.action)){
                action.setAction(this.action);
            }
            // The request is built from businessType and, when set, the custom action.
            UserNetClient.instance.createPlatformService(PayService.class).fetchPayConfig(action)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose())
                    .subscribe(new ApiObserver<PayConfigData>() {
                        @Override
                        public void onApiSuccess(PayConfigData payConfigData) {
                            super.onApiSuccess(payConfigData);
                            // Cached before openVipPage reads it; the callback runs on the main
                            // thread.
                            payConfig = payConfigData;
                            openVipPage();
                        }

                        @Override
                        public void onApiFailed(int i, String message) {
                            // Failures go to the presenter's onFailed, which hides loading and
                            // shows the message.
                            EasybikePayPresenterImpl.this.onFailed(i, message);
                        }
                    });
        }

    }

    /**
     * If this is not set, initPreOrder returns without sending a pre-order.
     */
    public void setPreOrder(T preOrder) {
        this.preOrder = preOrder;
    }

    /**
     * Only takes effect on a startPay that still has to fetch the config; once the config is
     * cached, a new action is ignored.
     */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void onApiSuccess(Object o) {
        // The response is cast to PreOrderModel, so a response of any other type throws
        // ClassCastException.
        sendPreOrderResult((PreOrderModel) o);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payModule != null) {
            payModule.destroy();
            payModule = null;
        }
        payConfig = null;
        preOrder = null;
        view = null;
    }

    @Override
    public void onFailed(int i, String message) {
        showPayError(i, message);
    }
}
