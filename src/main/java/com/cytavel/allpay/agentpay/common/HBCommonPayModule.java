/*
 * Runs payment through a third-party platform chosen from the order's channel. doPay maps the
 * channel to a platform type with PayPlatformTypeTransfer, looks the platform up through
 * HelloThirdPartyPay, and passes it the credential params. Channel results are forwarded to
 * channelResultListener. Success either polls or reports directly, depending on isExitOnBack().
 * onAppForeground polls again when the app returns, and it does so whether or not doPay ran.
 */
package com.cytavel.allpay.agentpay.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.allpay.agentpay.base.BasePayModule;
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes;
import com.cytavel.allpay.agentpay.utils.PayPlatformTypeTransfer;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.CredentialData;
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum;
import com.cytavel.thirdpartypay.HelloThirdPartyPay;
import com.cytavel.thirdpartypay.listener.PayChannelResultListener;
import com.cytavel.thirdpartypay.listener.PayListener;
import com.cytavel.thirdpartypay.module.base.BasePayPlatform;

/**
 * 通用化支付模型
 */
public class HBCommonPayModule extends BasePayModule {

    /**
     * Compared against the error code from the platform's onFailed. Only together with the CUQ_PAY
     * channel does it trigger a result query instead of a failure. It has the same value as
     * PayContants.ERROR_CODE_1003.
     */
    private static final int ERROR_CODE_CANCEL = -1003;

    public HBCommonPayModule(Activity activity) {
        super(activity);
    }

    @Override
    public void doPay(Bundle args) {
        if (args == null) {
            // Unlike the balance module, a null Bundle or ComponentData here is reported as
            // UNKNOWN_ERROR rather than ignored.
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(), PayErrorTypes.UNKNOWN_ERROR.getErrorMsg(), true);
            return;
        }

        componentData = (ComponentData) args.getSerializable("preOrderInfo");
        if (componentData == null) {
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(), PayErrorTypes.UNKNOWN_ERROR.getErrorMsg(), true);
            return;
        }

        CredentialData credential = componentData.getCredential();
        // A missing credential yields an empty string, which is still sent to the platform; no
        // empty check is made here.
        String payData = credential != null ? credential.getParams() : "";
        String platformType = PayPlatformTypeTransfer.toPlatformType(componentData.getChannel());
        // An empty mapping result means the channel has no platform type, so the code fails before
        // any platform lookup.
        if(TextUtils.isEmpty(platformType)){
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(), PayErrorTypes.UNKNOWN_ERROR.getErrorMsg(), true);
            return;
        }
        BasePayPlatform platform = HelloThirdPartyPay.getPlatform(getMActivity(), platformType);
        if (platform != null && platform.isSupportPay()) {
            final String channel = getChannel();
            // Only the CCB_BANK_PAY and PSBC_PAY channels call registerLifecycle before payment
            // starts.
            if (PayTypeEnum.CCB_BANK_PAY.getChannelCode().equals(channel)
                    || PayTypeEnum.PSBC_PAY.getChannelCode().equals(channel)) {
                registerLifecycle();
            }
            // The listener is set before startPay, so any result the platform emits during payment
            // already has a receiver.
            platform.setChannelResultListener(new PayChannelResultListener() {
                @Override
                public void onResult(String result) {
                    if (channelResultListener != null) {
                        channelResultListener.onChannelResult(result);
                    }
                }
            });
            Bundle startPayBundle = new Bundle();
            // The platform receives the raw credential params string under the same key that
            // carried the serialized ComponentData in args.
            startPayBundle.putString("preOrderInfo", payData);
            platform.startPay(getMActivity(), startPayBundle, new PayListener() {
                @Override
                public void onFailed(int errorCode, String message) {
                    // A cancel code on CUQ_PAY queries the order result via getPayResult instead
                    // of failing. Every other code and channel pair fails with the platform's own
                    // code and message.
                    if (ERROR_CODE_CANCEL == errorCode
                            && PayTypeEnum.CUQ_PAY.getChannelCode().equals(
                            channel)) {
                        getPayResult(getFirstOrder(), getChannel());
                    } else {
                        callbackFailed(errorCode, message, true);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    // The success payload is cast to String, so a non-String result would throw
                    // ClassCastException.
                    handleSuccess((String) result);
                }

                private void handleSuccess(String result) {
                    if (isExitOnBack()) {
                        pollComposePay(null, channel, channel);
                    } else {
                        callbackSuccess("");
                    }
                }
            });
        } else {
            // This branch is reached when the platform is null or reports no pay support. ABC_PAY
            // gets its own "app not installed" hint and every other type gets a generic one.
            String tips = "";
            if (platformType.equals("ABC_PAY")) {
                tips = "您未安装农行APP，请使用其他方式支付";
            } else {
                tips = "您未安装该支付渠道APP，请使用其他方式支付";
            }
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.getErrorCode(), tips, true);
        }
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        final String channel = getChannel();
        if (isExitOnBack()) {
            pollComposePay(null, channel, channel);
        } else {
            pollNormalPay(null, channel, channel);
        }
    }
}
