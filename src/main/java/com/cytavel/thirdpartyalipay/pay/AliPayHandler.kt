/*
 * Turns the result map posted by the Alipay pay thread into callbacks. The channel listener gets
 * the raw resultStatus, or "SUCCESS" for "9000", and the PayListener gets onSuccess or an onFailed
 * code and message chosen for each status. The caller sets both listeners after construction.
 */
package com.cytavel.thirdpartyalipay.pay

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.cytavel.thirdpartyalipay.model.entity.PayResult
import com.cytavel.thirdpartypay.listener.PayChannelResultListener
import com.cytavel.thirdpartypay.listener.PayListener
import java.lang.ref.WeakReference

class AliPayHandler(context: Context) : Handler() {
    companion object {
        const val SDK_PAY_FLAG = 1
    }

    var channelResultListener: PayChannelResultListener? = null
    var listener: PayListener<String>? = null
    /**
     * The context is held weakly so a pending message does not keep the Activity alive; once it is
     * collected, handleMessage drops the result.
     */
    private val wr = WeakReference<Context>(context)
    override fun handleMessage(msg: Message) {
        msg.run {
            when (what) {
                SDK_PAY_FLAG -> {
                    // msg.obj must be the Map returned by payV2; a null resultStatus becomes an
                    // empty string, which falls to the last branch.
                    val payResult = PayResult(obj as Map<String?, String?>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */

                    val resultInfo = payResult.resultStatus ?: ""
                    // 判断resultStatus 为9000则代表支付成功
                    if (wr.get() != null && listener != null) {
                        // The channel listener is called before the PayListener. For example,
                        // status "6001" reaches the channel listener as "6001" and the PayListener
                        // as onFailed(-1001, "已取消支付").
                        channelResultListener?.also {
                            val channelResult = if (TextUtils.equals(resultInfo, "9000")) {
                                "SUCCESS"
                            } else {
                                resultInfo
                            }
                            it.onResult(channelResult)
                        }

                        // 8000 and 5000 map to -1004; 4000, 6001, 6002, 6004 and unknown statuses
                        // map to -1001, and for unknown statuses the status is appended to the
                        // message.
                        if (TextUtils.equals(resultInfo, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            listener?.onSuccess("支付成功")
                        } else if (TextUtils.equals(resultInfo, "8000")) {
                            // 判断resultStatus 为“8000”则代表支付结果确认中，此时不能判定为支付失败。需要做特殊处理。
                            listener?.onFailed(-1004, "支付结果处理中，请勿重复支付，稍后再查询支付结果")
                        } else if (TextUtils.equals(resultInfo, "4000")) {
                            // 该笔订单支付失败，需要重新生成支付参数再次支付。
                            listener?.onFailed(-1001, "支付失败")
                        } else if (TextUtils.equals(resultInfo, "5000")) {
                            listener?.onFailed(-1004, "支付失败，错误码5000")
                        } else if (TextUtils.equals(resultInfo, "6001")) {
                            // 该笔订单已取消，需要重新生成支付参数再次支付。
                            listener?.onFailed(-1001, "已取消支付")
                        } else if (TextUtils.equals(resultInfo, "6002")) {
                            listener?.onFailed(-1001, "网络异常，请稍后再试")
                        } else if (TextUtils.equals(resultInfo, "6004")) {
                            listener?.onFailed(
                                -1001,
                                "支付结果处理中，请勿重复支付，稍后再查询支付结果"
                            )
                        } else {
                            listener?.onFailed(-1001, "支付失败，错误码${resultInfo}")
                        }
                    }
                }
            }
        }
    }
}
