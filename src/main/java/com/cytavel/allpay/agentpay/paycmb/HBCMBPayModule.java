/*
 * Starts a payment through a third-party platform SDK picked from the channel and polls for the
 * payment state rather than relying on the SDK result alone. doPay stores the ComponentData in the
 * inherited componentData field and registers for lifecycle events, so onAppForeground later polls
 * whenever the app returns to the foreground. On SDK success the pay is polled as a compose pay
 * when isExitOnBack is true; otherwise callbackSuccess reports it. Failures go to callbackFailed
 * with -1999.
 */
package com.cytavel.allpay.agentpay.paycmb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.utils.PayPlatformTypeTransfer;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.utils.JsonUtils;
import com.cytavel.thirdpartypay.HelloThirdPartyPay;
import com.cytavel.thirdpartypay.listener.PayChannelResultListener;
import com.cytavel.thirdpartypay.listener.PayListener;
import com.cytavel.thirdpartypay.module.base.BasePayPlatform;

/**
 * 招商APP跳转支付
 */
public class HBCMBPayModule extends BasePayModule {

    public HBCMBPayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle bundleData) {
        if (bundleData == null) {
            return;
        }
        componentData = (ComponentData) bundleData.getSerializable("preOrderInfo");
        if (componentData == null) {
            return;
        }
        // Registered before the channel is checked, so registration has already happened if doPay
        // returns early below.
        registerLifecycle();

        // The SDK gets the component extra serialized to JSON, not the credential params used by
        // the other channel modules.
        String payParams = JsonUtils.toJson(componentData.getExtra());

        String thirdType = PayPlatformTypeTransfer.toPlatformType(componentData.getChannel());
        if (TextUtils.isEmpty(thirdType)) {
            return;
        }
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

                thirdPayPlatform.startPay(getMActivity(), mBundle, new PayListener() {
                    public void onSuccessResult(String json) {
                        if (isExitOnBack()) {
                            // The channel value is passed as both order number arguments of the
                            // poll.
                            String orderNo = getChannel();
                            pollComposePay(null, orderNo, orderNo);
                        } else {
                            callbackSuccess("");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        callbackFailed(-1999, errorMsg, true);
                    }

                    @Override
                    public void onSuccess(Object subResult) {
                        onSuccessResult((String)subResult);
                    }
                });
            } else {
                callbackFailed(-1999,
                        "您未安装该支付渠道APP，请使用其他方式支付", true);
            }
        }
    }

    @Override
    public void onAppForeground() {
        // The base handling runs first, before this class starts its poll.
        super.onAppForeground();

        // Both paths poll with the channel value in place of an order number, and the kind of poll
        // follows isExitOnBack, as in the success callback.
        String orderNo = getChannel();
        if (isExitOnBack()) {
            pollComposePay(null, orderNo, orderNo);
        } else {
            pollNormalPay(null, orderNo, orderNo);
        }
    }
}
