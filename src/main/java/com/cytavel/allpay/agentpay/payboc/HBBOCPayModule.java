/*
 * Starts a payment through a third-party platform SDK picked from the order's channel and reports
 * the outcome to listeners held by BasePayModule. doPay reads the ComponentData from the bundle,
 * hands the credential params to the platform, and relays the platform's channel results through
 * channelResultListener. SDK success becomes onPaySuccess with an empty string. Error -110 turns
 * into a result query for the first order, and any other error is reported as -1999. Missing input
 * or an unknown channel returns without telling any listener.
 */
package com.cytavel.allpay.agentpay.payboc;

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
 * 中国银行跳转
 */
public class HBBOCPayModule extends BasePayModule {

    public HBBOCPayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle bundleData) {
        // A null bundle, missing component data or an unmapped channel each return silently, so
        // payListener never hears about these cases.
        if (bundleData == null) {
            return;
        }
        final ComponentData componentData = (ComponentData) bundleData.getSerializable("preOrderInfo");
        if (componentData == null) {
            return;
        }

        CredentialData credentialData = componentData.getCredential();
        // Stays empty when there is no credential, and that empty string is still sent to the SDK.
        String payParams = "";
        if (credentialData != null) {
            payParams = credentialData.getParams();
        }

        String thirdType = PayPlatformTypeTransfer.toPlatformType(componentData.getChannel());
        if (TextUtils.isEmpty(thirdType)) {
            return;
        }

        // Kept final so the failure callback can read the first order after doPay has returned.
        final List<OrderInfoBean> orders = componentData.getOrders();
        BasePayPlatform thirdPayPlatform = HelloThirdPartyPay.getPlatform(getMActivity(), thirdType);
        // A null platform falls through with no callback at all, unlike the unsupported case
        // below.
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

                thirdPayPlatform.startPay(getMActivity(), mBundle, new PayListener() {
                    public void onSuccessResult(String json) {
                        if (payListener != null) {
                            payListener.onPaySuccess("");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Error -110 is not reported as a failure. The result of the first order
                        // is looked up through getPayResult instead, or -1003 is reported when
                        // there is no usable first order.
                        if (errorCode == -110) {
                            if (EmptyUtils.isEmptyList(orders) || orders.get(0) == null) {
                                if (payListener != null) {
                                    payListener.onPayFailed(-1003, "");
                                }
                                return;
                            }
                            getPayResult(orders.get(0), componentData.getChannel());
                        } else {
                            if (payListener != null) {
                                payListener.onPayFailed(-1999, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object subResult) {
                        // Delegates to onSuccessResult, which ignores its json argument, so
                        // success always reports an empty string.
                        onSuccessResult((String)subResult);
                    }
                });
            } else {
                if (payListener != null) {
                    payListener.onPayFailed(-1999, "您未安装该支付渠道APP，请使用其他方式支付");
                }
            }
        }
    }
}
