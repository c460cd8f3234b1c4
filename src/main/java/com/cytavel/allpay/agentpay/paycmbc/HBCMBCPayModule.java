/*
 * Starts a payment through a third-party platform SDK picked from the channel, sending it the
 * credential params, the credential URL and the origin URL. Missing input, an unmapped channel or
 * an unusable platform is reported through callbackFailed, using the UNKNOWN_ERROR type or a fixed
 * message. SDK success is reported as callbackSuccess with an empty string, and SDK failures pass
 * their own code and message straight on. Channel results are relayed through
 * channelResultListener.
 */
package com.cytavel.allpay.agentpay.paycmbc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes;
import com.cytavel.allpay.agentpay.utils.PayPlatformTypeTransfer;
import com.cytavel.allpay.base.ubt.PayBaseUbt;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.CredentialData;
import com.cytavel.thirdpartypay.HelloThirdPartyPay;
import com.cytavel.thirdpartypay.listener.PayChannelResultListener;
import com.cytavel.thirdpartypay.listener.PayListener;
import com.cytavel.thirdpartypay.module.base.BasePayPlatform;

/**
 * 民生跳转 APP 或网页完成支付
 */
public class HBCMBCPayModule extends BasePayModule {

    public HBCMBCPayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle bundleData) {

        // Logs that this module was entered before any input is checked, so even a null bundle is
        // tracked.
        PayBaseUbt.trackPayFunc("Native",null,null,"HBCMBCPayModule",null);

        if (bundleData == null) {
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(),
                    PayErrorTypes.UNKNOWN_ERROR.getErrorMsg(), true);
            return;
        }

        componentData = (ComponentData) bundleData.getSerializable("preOrderInfo");
        if (componentData == null) {
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(),
                    PayErrorTypes.UNKNOWN_ERROR.getErrorMsg(), true);
            return;
        }
        // Both fall back to empty strings without a credential, while originUrl is taken from the
        // component data either way.
        final String payUrl;
        final String payParams;
        final String originUrl = componentData.getOriginUrl();
        CredentialData credential=componentData.getCredential();
        if (null != credential) {
            payParams = credential.getParams();
            payUrl = credential.getUrl();
        } else {
            payParams = "";
            payUrl = "";
        }

        String thirdType = PayPlatformTypeTransfer.toPlatformType(componentData.getChannel());
        if (TextUtils.isEmpty(thirdType)) {
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(),
                    PayErrorTypes.UNKNOWN_ERROR.getErrorMsg(), true);
            return;
        }

        BasePayPlatform thirdPayPlatform = HelloThirdPartyPay.getPlatform(getMActivity(), thirdType);
        // A null platform and one that does not support paying share one failure branch and
        // message.
        if (thirdPayPlatform != null
                && thirdPayPlatform.isSupportPay()) {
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
            // Uses the payParams, payUrl and originUrl keys rather than the single preOrderInfo
            // key of the other channel modules.
            mBundle.putString("payParams", payParams);
            mBundle.putString("payUrl", payUrl);
            mBundle.putString("originUrl",originUrl);
            thirdPayPlatform.startPay(getMActivity(), mBundle, new PayListener() {
                public void onSuccessResult(String json) {
                    callbackSuccess("");
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // The SDK's own error code and message are passed on, not replaced by -1999.
                    callbackFailed(errorCode,
                            errorMsg, true);
                }

                @Override
                public void onSuccess(Object subResult) {
                    // Casts the result to String and hands it to onSuccessResult, which ignores
                    // it.
                    onSuccessResult((String)subResult);
                }
            });
        } else {
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(),
                    "您尚不支持民生银行支付", true);
        }
    }
}
