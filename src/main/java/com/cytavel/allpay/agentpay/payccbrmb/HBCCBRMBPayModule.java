/*
 * Starts a payment through a third-party platform SDK chosen from the order's channel, tags the
 * request with a source value, and reports outcomes to the listeners from BasePayModule. Channel
 * results are relayed unchanged through channelResultListener, and SDK success becomes
 * onPaySuccess with an empty string. Every SDK failure, whatever its code, leads to a result query
 * for the first order rather than a direct failure report. Invalid input or an unmapped channel
 * returns without any callback.
 */
package com.cytavel.allpay.agentpay.payccbrmb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.utils.PayPlatformTypeTransfer;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.CredentialData;
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean;
import com.cytavel.allpay.utils.EmptyUtils;
import com.cytavel.thirdpartypay.HelloThirdPartyPay;
import com.cytavel.thirdpartypay.listener.PayChannelResultListener;
import com.cytavel.thirdpartypay.listener.PayListener;
import com.cytavel.thirdpartypay.module.base.BasePayPlatform;

import java.util.List;

/**
 * 建行跳转支付
 */
public class HBCCBRMBPayModule extends BasePayModule {

    public HBCCBRMBPayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle bundleData) {
        // These early exits notify nobody, so the caller sees neither success nor failure.
        if (bundleData == null) {
            return;
        }
        final ComponentData componentData = (ComponentData) bundleData.getSerializable("preOrderInfo");
        if (componentData == null) {
            return;
        }

        CredentialData credential=componentData.getCredential();
        String payParams = "";
        if (null != credential) {
            payParams = credential.getParams();
        }

        String thirdType = PayPlatformTypeTransfer.toPlatformType(componentData.getChannel());
        if (TextUtils.isEmpty(thirdType)) {
            return;
        }

        // Captured as final for use inside the failure callback.
        final List<OrderInfoBean> orders = componentData.getOrders();
        BasePayPlatform thirdPayPlatform = HelloThirdPartyPay.getPlatform(getMActivity(), thirdType);
        if (thirdPayPlatform != null) {
            if (thirdPayPlatform.isSupportPay()) {
                //设置第三方 resultListener
                thirdPayPlatform.setChannelResultListener(new PayChannelResultListener() {
                    @Override
                    public void onResult(String subResult) {
                        if (channelResultListener != null) {
                            channelResultListener.onChannelResult(subResult);
                        }
                    }
                });
                //调用第三方SDK;
                Bundle mBundle = new Bundle();
                mBundle.putString("preOrderInfo", payParams);
                // The extra from entry marks the request with the fixed value CCB_RMB_PAY
                // alongside the credential params, which are empty when there is no credential.
                mBundle.putString("from", "CCB_RMB_PAY");
                thirdPayPlatform.startPay(getMActivity(), mBundle, new PayListener() {
                    public void onSuccessResult(String json) {
                        if (payListener != null) {
                            payListener.onPaySuccess("");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // errorCode and errorMsg are ignored. With no orders or a null first
                        // order, -1003 is reported; otherwise getPayResult checks the first order
                        // on its channel.
                        if (EmptyUtils.isEmptyList(orders) || orders.get(0) == null) {
                            if (payListener != null) {
                                payListener.onPayFailed(-1003, "");
                            }
                            return;
                        }
                        getPayResult(orders.get(0), componentData.getChannel());


                    }

                    @Override
                    public void onSuccess(Object subResult) {
                        onSuccessResult((String)subResult);
                    }
                });
            } else {
                // Reached only when the platform exists but reports no pay support; a null
                // platform ends silently.
                if (payListener != null) {
                    payListener.onPayFailed(-1999, "您未安装该支付渠道APP，请使用其他方式支付");
                }
            }
        }
    }
}
