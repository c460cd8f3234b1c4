/*
 * Launches a third-party pay channel from a pre-order and reports the outcome through the base pay
 * module's callbacks. The order arrives as a serialized ComponentData under "preOrderInfo". Its
 * channel code picks a platform from HelloThirdPartyPay, and its extra data is sent to that
 * platform as JSON. Lifecycle tracking starts before the pay screen opens, so a later return to
 * the foreground can poll the payment result. A missing order, unmapped channel or unsupported
 * platform ends in an UNKNOWN_ERROR failure callback, and no platform is started.
 */
package com.cytavel.allpay.agentpay.payumspp

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.cytavel.allpay.agentpay.base.BasePayModule
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes
import com.cytavel.allpay.agentpay.utils.PayPlatformTypeTransfer
import com.cytavel.allpay.paycomponent.model.entity.ComponentData
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.thirdpartypay.HelloThirdPartyPay
import com.cytavel.thirdpartypay.listener.PayChannelResultListener
import com.cytavel.thirdpartypay.listener.PayListener
import com.cytavel.thirdpartypay.module.base.BasePayPlatform

class HBUMSPPPayModule(activity: Activity) : BasePayModule(activity) {

    var activity: Activity = activity

    override fun doPay(bundle: Bundle?) {
        // A missing bundle or key, or a payload that is not a ComponentData, leaves componentData
        // null and leads to the failure branch at the end.
        componentData = bundle?.getSerializable("preOrderInfo") as ComponentData?
        if (componentData != null && componentData?.extra != null) {

            val oldPayType = componentData?.channel
            val platformType: String? = PayPlatformTypeTransfer.toPlatformType(oldPayType)
            // The channel code must map to a platform type, or the call stops with UNKNOWN_ERROR;
            // this also makes the platformType!! below non-null.
            if (TextUtils.isEmpty(platformType)) {
                callbackFailed(
                    PayErrorTypes.UNKNOWN_ERROR.errorCode,
                    PayErrorTypes.UNKNOWN_ERROR.errorMsg, true
                )
                return
            }
            val platform: BasePayPlatform<String?>? = HelloThirdPartyPay.getPlatform(mActivity, platformType!!)
            if (platform == null || !platform.isSupportPay()) {
                callbackFailed(
                    PayErrorTypes.UNKNOWN_ERROR.errorCode,
                    PayErrorTypes.UNKNOWN_ERROR.errorMsg, true
                )
                return
            }

            // Raw channel data from the platform goes unchanged to channelResultListener, if one
            // is set.
            platform.setChannelResultListener(object : PayChannelResultListener {
                override fun onResult(data: String) {
                    channelResultListener?.onChannelResult(data)
                }
            })

            // Registered before startPay, so coming back from the external pay screen reaches
            // onAppForeground.
            registerLifecycle()
            val data = Bundle()
            // The platform reads the order's extra block as a JSON string under "payParams".
            data.putString("payParams", JsonUtils.toJson(componentData?.extra))
            val unionPayChannel = oldPayType
            platform.startPay(mActivity, data, object : PayListener<String?> {
                override fun onSuccess(result: String?) {
                    // With isExitOnBack set, platform success still goes through a composed poll,
                    // using the channel code for both channel arguments; otherwise success is
                    // reported at once with an empty result.
                    if (isExitOnBack) {
                        pollComposePay(null, unionPayChannel, unionPayChannel)
                    } else {
                        callbackSuccess("")
                    }
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    callbackFailed(errorCode, errorMsg, true)
                }
            })
        } else {
            callbackFailed(
                PayErrorTypes.UNKNOWN_ERROR.errorCode,
                PayErrorTypes.UNKNOWN_ERROR.errorMsg, true
            )
        }
    }

    override fun onAppForeground() {
        super.onAppForeground()
        // This uses the base module's channel field, not the order channel read in doPay.
        val unionPayChannel = channel
        if (isExitOnBack) {
            pollComposePay(null, unionPayChannel, unionPayChannel)
        } else {
            pollNormalPay(null, unionPayChannel, unionPayChannel)
        }
    }

}
