/*
 * Settles a digital currency payment from a prepared order result. A success or fail status is
 * reported straight to the pay listener. Any other status starts order status polling behind a
 * horizontal loading dialog. The polling callbacks dismiss that dialog and report the final
 * result, but only while the activity is neither finishing nor destroyed.
 */
package com.cytavel.allpay.agentpay.common

import android.app.Activity
import android.os.Bundle
import com.hello.pet.R
import com.cytavel.allpay.agentpay.base.BasePayModule
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes
import com.cytavel.allpay.base.dialog.PayLoading
import com.cytavel.allpay.base.helper.CheckOrderStatusHelper
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.model.entity.ComponentData
import java.lang.ref.WeakReference

/**
 * 数字货币
 */
class HbCommonDCEPPayModule(activity: Activity) : BasePayModule(activity) {

    private var loading: PayLoading? = null
    var activity: Activity = activity

    private fun checkActivityUnavailable(activity: Activity): Boolean {
        return activity.isDestroyed || activity.isFinishing
    }

    /**
     * Does nothing, and calls no listener, when the bundle is null or its preOrderInfo entry is
     * missing or is not a ComponentData.
     */
    override fun doPay(payParam: Bundle?) {

        (payParam?.getSerializable("preOrderInfo") as? ComponentData)?.let { data ->

            when {
                data.status.equals("success", ignoreCase = true) -> payListener?.onPaySuccess("SUCCESS")
                // A fail status reports the server's payFailMsg, falling back to the enum's
                // default message when that is null or empty.
                data.status.equals("fail", ignoreCase = true) -> {
                    payListener?.onPayFailed(
                        PayErrorTypes.TOKEN_OR_BALANCE_STATUS_FAILED.errorCode,
                        data.payFailMsg.takeIf { !it.isNullOrEmpty() }
                            ?: PayErrorTypes.TOKEN_OR_BALANCE_STATUS_FAILED.errorMsg
                    )
                }
                else -> {
                    //轮询
                    val aggregatePreOrderBean = data.orders?.firstOrNull()

                    // Only the first order is polled; with no orders, its businessType, orderId
                    // and guid are all passed as null.
                    loading = PayLoading(activity)
                    loading?.showHorizontalLoading(activity.getString(R.string.pay_core_pay_checking))
                    // Falls back to 3 retries when the config, the switch config or the sign
                    // handler is absent.
                    val retryCount = InitDataHolder.config?.paySwitchConfig?.signHandler?.getRetryCount() ?: 3
                    CheckOrderStatusHelper(WeakReference(activity)).scheduleStatusCheck(
                        data.channel,
                        null,
                        0,
                        retryCount,
                        3000,
                        aggregatePreOrderBean?.businessType,
                        aggregatePreOrderBean?.orderId,
                        aggregatePreOrderBean?.guid,
                        {
                            // If the activity is gone, the callback returns early, leaving the
                            // dialog showing and the listener uncalled.
                            if (checkActivityUnavailable(activity)) {
                                return@scheduleStatusCheck
                            }
                            loading?.dismissHorizontalLoading()
                            payListener?.onPaySuccess("SUCCESS")
                        },
                        { obj, msg ->
                            if (checkActivityUnavailable(activity)) {
                                return@scheduleStatusCheck
                            }
                            loading?.dismissHorizontalLoading()
                            payListener?.onPayFailed(obj, activity.getString(R.string.pay_core_error_text))
                        })
                }
            }

        }
    }
}
