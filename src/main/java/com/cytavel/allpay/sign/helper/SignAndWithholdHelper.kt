/*
 * Runs a signing flow through SignContractManager and, once signing succeeds, polls the order
 * status with CheckOrderStatusHelper, reporting each stage to a SignAndWithholdListener.
 * startSignAndWithhold builds the manager, registers a result listener and starts signing. On
 * success it calls onSignSuccess first and then queryOrderStatus, whose outcome becomes
 * onOrderConfirmed or onOrderFailed. Every callback is dropped when the activity is destroyed or
 * finishing, so the listener may never hear the outcome.
 */
package com.cytavel.allpay.sign.helper

import android.app.Activity
import com.cytavel.allpay.base.helper.CheckOrderStatusHelper
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.SignContractManager
import com.cytavel.allpay.sign.model.HBPFPSignChannel
import com.cytavel.allpay.sign.model.entity.SignContractBean
import java.lang.ref.WeakReference

object SignAndWithholdHelper {
    /**
     * Fallback value for the status check when the config supplies none.
     */
    private const val defaultRetryCount = 3
    /**
     * Fixed 3000 ms, passed as the fifth argument of scheduleStatusCheck.
     */
    private const val defaultTimeoutMillis = 3000L

    /**
     * 免押签约与订单查询
     */
    interface SignAndWithholdListener {
        /**
         * 签约成功
         */
        fun onSignSuccess()

        /**
         * 签约失败
         */
        fun onSignFail(code: Int, msg: String)

        /**
         * [签约成功]且订单查询成功
         */
        fun onOrderConfirmed()

        /**
         * [签约成功]但订单查询失败
         */
        fun onOrderFailed(code: Int, msg: String)
    }

    /**
     * Maps the sign channel to a status-check code and starts a new CheckOrderStatusHelper, which
     * holds the activity only through a WeakReference; onSuccess and onFail are passed straight
     * through.
     */
    private fun queryOrderStatus(
        activity: Activity,
        signChannel: String?,
        businessType: String = "",
        orderNo: String,
        extra: String?,
        onSuccess: () -> Unit,
        onFail: (Int, String?) -> Unit
    ) {
        val initConfig = InitDataHolder.config
        // Falls back to defaultRetryCount (3) when config, paySwitchConfig or signHandler is null,
        // or getTimeout() returns null.
        val timeout = initConfig?.paySwitchConfig?.signHandler?.getTimeout() ?: defaultRetryCount

        // Only ALI maps to "102" and WECHAT_SCORE to "002"; any other channel value, null
        // included, gets an empty string.
        val channel = when (signChannel) {
            HBPFPSignChannel.ALI.type -> "102"
            HBPFPSignChannel.WECHAT_SCORE.type -> "002"
            else -> ""
        }
        val weakReference = WeakReference<Activity>(activity)
        val signAndWithholdHelper = CheckOrderStatusHelper(weakReference)
        // Arguments are positional, so their order must match scheduleStatusCheck's parameters.
        signAndWithholdHelper.scheduleStatusCheck(
            channel,
            null,
            0,
            timeout,
            defaultTimeoutMillis,
            businessType,
            orderNo,
            extra,
            onSuccess,
            onFail
        )
    }

    /**
     * Guards every callback so that nothing is delivered to a destroyed or finishing activity.
     */
    private fun isActivityUnavailable(activity: Activity): Boolean {
        return (activity.isDestroyed == true) || (activity.isFinishing == true)
    }

    /**
     * Returns without calling the listener when businessType or sceneType is null or blank; a
     * missing paySignOrderNo is sent as an empty string.
     */
    fun startSignAndWithhold(
        activity: Activity,
        signModel: SignContractBean,
        extra: String?,
        listener: SignAndWithholdListener
    ) {
        val businessType = signModel.businessType
        if (businessType.isNullOrBlank()) {
            return
        }
        val sceneType = signModel.sceneType
        if (sceneType.isNullOrBlank()) {
            return
        }
        val orderNo = signModel.paySignOrderNo ?: ""

        val signContractManager = SignContractManager(activity).apply {
            setSignContract(signModel)

            setResultListener(object : OnSignResultListener {
                // A null msg becomes "" because the listener takes a non-null String.
                override fun onFail(code: Int, msg: String?) {
                    if (isActivityUnavailable(activity)) {
                        return
                    }
                    listener.onSignFail(code, msg ?: "")
                }

                override fun onSuccess() {
                    if (isActivityUnavailable(activity)) {
                        return
                    }

                    // Sign success is reported before the order query starts, so the caller gets
                    // onSignSuccess and later one order callback.
                    listener.onSignSuccess()

                    queryOrderStatus(
                        activity = activity,
                        signChannel = signModel.signChannel,
                        businessType = businessType,
                        orderNo = orderNo,
                        extra = extra,
                        onSuccess = {
                            if (isActivityUnavailable(activity)) {
                                // Leaves only this lambda, so onOrderConfirmed is skipped while
                                // the query itself has already finished.
                                return@queryOrderStatus
                            }
                            listener.onOrderConfirmed()
                        },
                        onFail = { code, msg ->
                            if (isActivityUnavailable(activity)) {
                                return@queryOrderStatus
                            }
                            listener.onOrderFailed(code, msg ?: "")
                        }
                    )
                }
            })
        }
        signContractManager.startSign()
    }
}
