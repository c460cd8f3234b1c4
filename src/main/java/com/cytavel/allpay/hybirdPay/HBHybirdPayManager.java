/*
 * Launches a payment for a hybrid page from a JSON order. The expected call order is: construct
 * with an Activity, call setOrderJson and setResultListener, then call startPay. startPay parses
 * the order and posts its payment info to the server, and only after that call succeeds does it
 * pick a wallet module by pay type and start it. Results come back through the
 * AggregateResultListener: server failures read the field when they fire, and the module captures
 * the listener when it is launched.
 */
package com.cytavel.allpay.hybirdPay;

import android.app.Activity;
import android.os.Bundle;

import com.cytavel.allpay.agentpay.HBAllPayModuleFactoryKt;
import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.listener.IAllPayListener;
import com.cytavel.allpay.hybirdPay.model.api.OYOPaymentInfoRequest;
import com.cytavel.allpay.hybirdPay.model.entity.HybirdOrderBean;
import com.cytavel.allpay.hybirdPay.model.entity.PayOderInfoModel;
import com.cytavel.allpay.net.HelloAllPayNetClient;
import com.cytavel.allpay.net.PayComponetService;
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.CredentialData;
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum;
import com.cytavel.allpay.paycomponent.ubt.StandardCashierTrack;
import com.cytavel.allpay.utils.JsonUtils;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用作预支付 混合栈支付使用
 */
public class HBHybirdPayManager {
    private Activity activity;
    /**
     * An order pay type of "002" goes to the WeChat module in launchPayByOrder; every other value,
     * including null, goes to Alipay.
     */
    private final String wxPayTypeCode = "002";
    private final String aliPayTypeCode = "001";

    public AggregateResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(AggregateResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The server callbacks read this field when they fire, not when startPay runs, so replacing it
     * mid-request changes who gets the result; if it is null, results are dropped.
     */
    private AggregateResultListener resultListener = null;

    /**
     * Must hold the order JSON before startPay is called; startPay parses it into a
     * HybirdOrderBean.
     */
    private String orderJson = "";

    /**
     * Kept for the manager's lifetime and passed to the module factory when the payment is
     * launched.
     */
    public HBHybirdPayManager(Activity context){
        activity = context;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    public String getOrderJson() {
        return orderJson;
    }

    /**
     * 拉起统一收银台
     */
    public void startPay(){
        // Any exception while parsing or building the request is caught and printed, so in that
        // case the listener gets no onFail.
        try {
            final HybirdOrderBean orderBean = JsonUtils.fromJson(orderJson,HybirdOrderBean.class);
            // A null bean or a missing payOrderInfo ends the call silently without notifying the
            // listener.
            if(orderBean == null){
                return;
            }
            PayOderInfoModel orderInfoModel = orderBean.getPayOrderInfo();
            if(orderInfoModel == null){
                return;
            }
            String tradeNo = orderInfoModel.getTransactionSn();
            OYOPaymentInfoRequest request = new OYOPaymentInfoRequest();
            request.setBusinessType("PAY");
            request.setPayType(orderBean.getPayType());
            request.setThirdCode(orderBean.getPaySource());
            request.setMoney(orderBean.getPayNumbers());
            request.setTradeNo(tradeNo);
            // The request runs on the IO scheduler and results are delivered on the main thread,
            // so listener calls and the module launch happen on the UI thread.
            HelloAllPayNetClient.INSTANCE.createService(PayComponetService.class)
                    .submitOyoPaymentInfo(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void notLoginOrTokenInvalid() {
                            super.notLoginOrTokenInvalid();
                            if(resultListener != null){
                             // Not-logged-in is reported as code -1002 with a fixed message
                             // meaning the user is not logged in.
                             resultListener.onFail(-1002,"用户未登录");
                            }
                        }

                        @Override
                        public void onApiFailed(int errorCode, String errorMsg) {
                            super.onApiFailed(errorCode, errorMsg);
                            if(resultListener != null){
                                // The server's error code and message are passed to the listener
                                // unchanged.
                                resultListener.onFail(errorCode, errorMsg);
                            }

                        }

                        @Override
                        public void onApiSuccess(Object o) {
                            super.onApiSuccess(o);
                            // The wallet is launched only after the server accepts the payment
                            // info; the response body is ignored.
                            launchPayByOrder(orderBean);
                        }
                    });

            // This tracking call runs right after subscribing, before the server answers, so it
            // records the attempt rather than its outcome.
            StandardCashierTrack.trackPayFunc("Native",null
                    ,null,"HBHybirdPayManagerStartPay",null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void launchPayByOrder(HybirdOrderBean orderBean){
        if(orderBean == null){
            return;
        }
        // The comparison is written as "002".equals(...), so a null payType takes the Alipay
        // branch instead of throwing.
        if(wxPayTypeCode.equals(orderBean.getPayType())){
            try {
                // The WeChat data is serialized to JSON here, while the Alipay data is passed as
                // the string the bean already holds.
                String wxPayJson = JsonUtils.toJson(orderBean.getPayWXData());
                startModulePay(activity,1, wxPayJson,resultListener);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // A payType of 2 is neither 1 nor 205, so startModulePay picks the Alipay channel.
            startModulePay(activity,2, orderBean.getPayAliData() ,resultListener);
        }
    }

    /**
     * 按支付类型创建支付模块并拉起支付
     * 1：微信，205：微信小程序，其余：支付宝
     */
    private static void startModulePay(Activity activity, int payType, String orderInfo, final AggregateResultListener listener){
        // The channel defaults to Alipay. For example, payType 1 gives WECHAT_PAY, 205 gives
        // WECHAT_MINI_PROGRAM, and 2 or any other value gives ALI_PAY.
        String paywayCode = PayTypeEnum.ALI_PAY.getChannelCode();
        if(payType == 1){
            paywayCode = PayTypeEnum.WECHAT_PAY.getChannelCode();
        }else if(payType == 205){
            paywayCode = PayTypeEnum.WECHAT_MINI_PROGRAM.getChannelCode();
        }
        BasePayModule payModule = HBAllPayModuleFactoryKt.createPayModule(activity,paywayCode);
        // If the factory has no module for the channel, the method returns and the listener is
        // never called, so the caller gets no result.
        if(payModule == null){
            return;
        }
        Bundle bundle = new Bundle();
        // The mini program path stores the raw string under "preOrderInfo", while other channels
        // store a Serializable ComponentData wrapping a CredentialData under the same key, so each
        // module must read the type that matches its channel.
        if(payType == 205){
            bundle.putString("preOrderInfo",orderInfo);
        }else {
            ComponentData componentData = new ComponentData();
            CredentialData credentialData = new CredentialData();
            credentialData.setParams(orderInfo);
            componentData.setCredential(credentialData);
            bundle.putSerializable("preOrderInfo",componentData);
        }
        // Saved state and the listener are set before start2, so the module has the order and a
        // callback when it starts.
        payModule.setSavedState(bundle);
        // Captures the listener argument, so later changes to resultListener do not affect a
        // payment already launched; the success string is discarded.
        payModule.payListener = new IAllPayListener() {
            @Override
            public void onPaySuccess(String s) {
                if(listener != null){
                    listener.onSuccess();
                }
            }

            @Override
            public void onPayFailed(int i, String s) {
                if(listener != null){
                    listener.onFail(i, s);
                }
            }
        };
        payModule.start2();
    }

}
