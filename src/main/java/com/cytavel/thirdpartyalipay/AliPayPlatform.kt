/*
 * Starts an Alipay payment or an agreement signing for the payment module, picking the route from
 * the "type" int in the caller's Bundle. The pay route runs the blocking PayTask.payV2 on a new
 * thread and posts the raw result map to an AliPayHandler, which reports to the PayListener and
 * the channel result listener. The signing route runs OpenAuthTask with the Deduct biz type, reads
 * the sign response itself and calls the listener from that callback.
 */
package com.cytavel.thirdpartyalipay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.OpenAuthTask
import com.alipay.sdk.app.PayTask
import com.cytavel.payannotation.annotation.ThirdPartyPayService
import com.cytavel.paycommon.init.InitPlatformConfigHolder
import com.cytavel.paycommon.init.config.PayPlatformConfig
import com.cytavel.thirdpartyalipay.pay.AliPayHandler
import com.cytavel.thirdpartypay.listener.PayListener
import com.cytavel.thirdpartypay.module.base.BasePayPlatform
import org.json.JSONObject

@ThirdPartyPayService(name = "ALIPAY")//标识是支付宝实现的代理提供类，外部交互
class AliPayPlatform(context: Context) : BasePayPlatform<String>(context) {

    /**
     * These are the values for the Bundle "type" key read in startPay; any value other than
     * SIGN_TYPE takes the pay route.
     */
    companion object {
        //免密 或 免密+签约标识
        const val PAY_OR_PAY_AND_SIGN_TYPE = 0

        //签约标识
        const val SIGN_TYPE = 1
    }


    /**
     * 免密支付 或 免密+签约支付
     */
    private fun payOrPayAndSign(
        context: Activity, listener: PayListener<String>, preOrderInfo: String?
    ) {
        // A new handler is made for each call on the calling thread, so that thread's looper runs
        // handleMessage; both listeners are set before the worker thread can post.
        val alipayHandler = AliPayHandler(context)
        alipayHandler.channelResultListener = getChannelResultListener()
        alipayHandler.listener = listener
        // payV2 blocks until the payment page returns, so it runs off the calling thread; its
        // result map goes as msg.obj under SDK_PAY_FLAG, the only what the handler acts on.
        Thread {
            val msg = Message()
            msg.what = AliPayHandler.SDK_PAY_FLAG
            val result = PayTask(context).payV2(preOrderInfo, true)
            msg.obj = result
            alipayHandler.sendMessage(msg)
        }.start()
    }

    /**
     * 签约：使用SDK方式签约
     */

    private fun signWithSDK(
        context: Activity,
        listener: PayListener<String>,
        preOrderInfo: String
    ) {
        val params = HashMap<String, String>()
        params["sign_params"] = preOrderInfo

        // The scheme comes from the "aliPayScheme" entry of the config registered under "ALIPAY";
        // a missing config, bundle or entry falls back to the built-in scheme.
        val platformConfig = InitPlatformConfigHolder.configMap["ALIPAY"] as PayPlatformConfig?
        val schema = platformConfig?.bundle?.getString(
            "aliPayScheme",
            "demoapp://signall.demoapp.example/sign"
        ) ?: "demoapp://signall.demoapp.example/sign"

        val openAuthTask = OpenAuthTask(context)
        openAuthTask.execute(
            schema,
            OpenAuthTask.BizType.Deduct,
            params,
            { resultCode, resultStr, result ->
                var code = resultCode
                var msg = resultStr
                // The response is examined only when the auth page returns 9000; any other
                // resultCode and resultStr go to onFailed unchanged. Inside, the default is -9999
                // "签约失败", and the response code replaces it. For example, a response code of
                // "60001" ends as onFailed(60001, "签约取消"), while a missing response or a
                // non-numeric code keeps -9999.
                if (resultCode == 9000) {
                    code = -9999
                    msg = "签约失败"
                    // 授权页返回成功，签约结果以响应中的code为准
                    result?.also {
                        val signResponse =
                            it.getString("alipay_user_agreement_page_sign_response")
                        if (!TextUtils.isEmpty(signResponse)) {
                            try {
                                val alipayResult =
                                    JSONObject(signResponse)
                                val result = alipayResult.optString("code")
                                if (result.equals("10000", ignoreCase = true)) {
                                    listener.onSuccess("")
                                    // This returns only from the lambda, so the onFailed below is
                                    // skipped after a success.
                                    return@execute
                                } else {
                                    if (result.equals("60001", ignoreCase = true)) {
                                        msg = "签约取消"
                                    }
                                    code = Integer.parseInt(result)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                listener.onFailed(code, msg)
            }, false
        )
    }

    override fun startPay(context: Context, bundle: Bundle?, listener: PayListener<String>) {
        if (context !is Activity || bundle == null) {
            return
        }
        val preOrderInfo = bundle.getString("preOrderInfo", "")
        when (bundle.getInt("type", PAY_OR_PAY_AND_SIGN_TYPE)) {
            SIGN_TYPE -> {
                signWithSDK(context, listener, preOrderInfo)
            }
            else -> {
                payOrPayAndSign(context, listener, preOrderInfo)
            }
        }
    }

}
