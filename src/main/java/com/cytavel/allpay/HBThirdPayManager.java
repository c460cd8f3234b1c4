/*
 * Static entry points for a third-party payment. startPay maps a channel number to a pay module,
 * gives it the pre-order data and relays the module's outcome to an AggregateResultListener.
 * requestThirdPayUrl fetches a payment URL from the backend and hands it to a
 * ThirdPayRequestListener. Both methods record a tracking event as soon as the work is started,
 * not when it finishes, and neither keeps state between calls.
 */
package com.cytavel.allpay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.allpay.agentpay.HBAllPayModuleFactoryKt;
import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.listener.IAllPayListener;
import com.cytavel.allpay.net.HelloAllPayNetClient;
import com.cytavel.allpay.net.PayComponetService;
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener;
import com.cytavel.allpay.paycomponent.listener.ThirdPayRequestListener;
import com.cytavel.allpay.paycomponent.model.api.ThirdPaymentInfoRequest;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.CredentialData;
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum;
import com.cytavel.allpay.paycomponent.model.entity.ThirdPaymentInfoResponse;
import com.cytavel.allpay.paycomponent.ubt.StandardCashierTrack;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HBThirdPayManager {

    /**
     * 第三方支付
     * @param context
     * @param payChannelType 支付渠道
     *  1：微信支付
     *  205：微信小程序支付
     *  其他：支付宝支付
     * @param preOrderInfo 支付信息
     * @param listener 支付结果回调监听
     */
    public static void startPay(Activity context, int payChannelType, String preOrderInfo, final AggregateResultListener listener) {
        // Defaults to Alipay, so any channel other than 1 or 205 (for example 3) takes the Alipay
        // code.
        String payCode = PayTypeEnum.ALI_PAY.getChannelCode();
        if (payChannelType == 1) {
            payCode = PayTypeEnum.WECHAT_PAY.getChannelCode();
        } else if (payChannelType == 205) {
            payCode = PayTypeEnum.WECHAT_MINI_PROGRAM.getChannelCode();
        }
        BasePayModule payModule = HBAllPayModuleFactoryKt.createPayModule(context, payCode);
        // When no module exists for the code, the call ends without notifying the listener.
        if (payModule == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // For 205 the raw string is stored; every other channel gets it wrapped as the params of a
        // CredentialData inside a serializable ComponentData, under the same key.
        if (payChannelType == 205) {
            bundle.putString("preOrderInfo", preOrderInfo);
        } else {
            ComponentData componentData = new ComponentData();
            CredentialData credentialData = new CredentialData();
            credentialData.setParams(preOrderInfo);
            componentData.setCredential(credentialData);
            bundle.putSerializable("preOrderInfo", componentData);
        }
        payModule.setSavedState(bundle);
        // The response string from a successful payment is dropped, so the caller only learns that
        // it succeeded, while failures pass their code and message straight through.
        payModule.payListener = new IAllPayListener() {
            @Override
            public void onPayFailed(int code, String message) {
                if (listener != null) {
                    listener.onFail(code, message);
                }
            }

            @Override
            public void onPaySuccess(String response) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };
        payModule.start2();
        // Logged after start2 returns, so it records that the module was started rather than how
        // the payment ended.
        StandardCashierTrack.trackPayFunc("Native", null, null, "HBThirdPayManagerLoadPayModule", null);
    }

    /**
     * 请求第三方支付链接
     * @param businessType 业务类型码
     * @param userNewId 用户的newId
     * @param serialNumber 流水号
     * @param thirdCode 第三方商户号
     * @param listener 请求结果监听回调
     */
    public static void requestThirdPayUrl(String businessType, String userNewId, String serialNumber, String thirdCode, final ThirdPayRequestListener listener) {
        // Request fields are copied as given; none is checked for null or empty here.
        ThirdPaymentInfoRequest request = new ThirdPaymentInfoRequest();
        request.setBusinessType(businessType);
        request.setUserNewId(userNewId);
        request.setThirdCode(thirdCode);
        request.setSerialNumber(serialNumber);

        // The call is subscribed on the io scheduler and its callbacks are delivered on the
        // Android main thread, so listener methods run on the UI thread.
        HelloAllPayNetClient.INSTANCE.createService(PayComponetService.class)
                .getThirdPaymentInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ThirdPaymentInfoResponse>() {
                    @Override
                    public void onApiSuccess(ThirdPaymentInfoResponse response) {
                        // In each override the base ApiObserver handling runs first, then the
                        // listener is told.
                        super.onApiSuccess(response);
                        // A null response or an empty URL ends here with neither onSuccess nor
                        // onFail called, so the caller gets no callback at all for that case.
                        if (response == null || TextUtils.isEmpty(response.getUrl())) {
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(response.getUrl());
                        }
                    }

                    @Override
                    public void notLoginOrTokenInvalid() {
                        super.notLoginOrTokenInvalid();
                        if (listener != null) {
                            // A login failure is reported with the fixed code -1002 and a
                            // not-logged-in message, instead of a server-supplied code as in
                            // onApiFailed.
                            listener.onFail(-1002, "用户未登录");
                        }
                    }

                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        super.onApiFailed(errorCode, errorMsg);
                        if (listener != null) {
                            listener.onFail(errorCode, errorMsg);
                        }
                    }
                });
        // Recorded right after subscribing; because the request runs on the io scheduler, this
        // usually happens before any response arrives.
        StandardCashierTrack.trackPayFunc("Native", null, null, "HBThirdPayManagerGetAliUrl", null);
    }
}
