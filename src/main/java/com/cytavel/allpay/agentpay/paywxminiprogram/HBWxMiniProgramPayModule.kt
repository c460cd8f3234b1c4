/*
 * Pays through a WeChat mini program and turns the mini program's answer into pay callbacks. doPay
 * reads the raw pre-order string, keeps its embedded order list, and launches the mini program
 * named by payType with that string Base64-encoded in the path. It then registers a local
 * broadcast receiver. MiniProgramResultHandler posts the result to that receiver, which reports
 * success or failure and then unregisters itself. A return to the foreground instead polls the
 * first parsed order, in composed or normal mode depending on isExitOnBack. shouldStart blocks the
 * flow when WeChat is not installed.
 */
package com.cytavel.allpay.agentpay.paywxminiprogram

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.allpay.agentpay.base.BasePayModule
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.utils.EncryptUtil
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.allpay.utils.WXMiniProgramDebugTool
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class HBWxMiniProgramPayModule(activity: Activity) : BasePayModule(activity) {
    private var resultCode = 0
    var activity: Activity = activity
    val wxApi: IWXAPI

    private var payFinishReceiver: PayFinishReceiver? = null
    private var orderInfoList: List<OrderInfoBean>? = null

    init {
        // The app id comes from the init config's paramFour; the API object is created once per
        // module.
        wxApi = WXAPIFactory.createWXAPI(activity, InitDataHolder.config?.paramFour)
    }

    /**
     * The payload's "orders" field must itself be a JSON string holding the list. A missing key
     * makes get throw, and any parse error is only printed, so orderInfoList keeps its previous
     * value, which may be null.
     */
    private fun parseOrderList(orders: String?) {
        try {
            if (orders.isNullOrEmpty()) return
            val jsonObject = JSONObject(orders)
            val orderListJson = jsonObject.get("orders") as? String
            if (orderListJson.isNullOrEmpty()) return //如果这个参数为空就没必要进行解析了
            orderInfoList = JsonUtils.fromJsonList(orderListJson, OrderInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun doPay(bundle: Bundle?) {
        // A null bundle returns without any pay callback.
        if (bundle == null) {
            return
        }
        val finalRequest = bundle.getString("preOrderInfo", "")
        parseOrderList(finalRequest)
        val payTypeBean = payType
        // With no payType, nothing is launched and no callback fires.
        if (payTypeBean != null) {
            try {
                registerLifecycle()
                //向微信申请支付
                val req = WXLaunchMiniProgram.Req()
                req.userName = payTypeBean.userName
                // The whole raw pre-order string is Base64-encoded and passed to the mini program
                // as the baseJson query parameter.
                req.path = payTypeBean.path + "?baseJson=" + EncryptUtil.encodeBase64(finalRequest)
                req.miniprogramType = WXMiniProgramDebugTool.getRequestTypeIndex(activity)
                wxApi.sendReq(req)

                // Any receiver left from an earlier doPay is dropped first, so only one receiver
                // listens for the result.
                unregisterPayFinishReceiver()
                payFinishReceiver = PayFinishReceiver()
                LocalBroadcastManager.getInstance(mActivity)
                    .registerReceiver(payFinishReceiver!!, IntentFilter("com.cytavel.pay.wechat.miniprogram"))
            } catch (e: Exception) {
                // Any failure while launching or registering is reported as code -1001 with a
                // fixed network-error message.
                payListener?.onPayFailed(-1001, "网络异常，请稍后再试")
            }
        }
    }

    override fun shouldStart(): Boolean {
        // Fails the pay with -1001 and stops the start when WeChat is not installed.
        if (!wxApi.isWXAppInstalled) {
            payListener?.onPayFailed(-1001, "您的手机未安装微信,请安装后继续支付！")
            return false
        }
        return super.shouldStart()
    }

    override fun onAppForeground() {
        super.onAppForeground()
        if (isExitOnBack) {
            pollComposePay(
                orderInfoList?.getOrNull(0),
                PayTypeEnum.WX_MINI_PROGRAM.channelCode,
                payType?.channelCode
            )
        } else {
            pollNormalPay(
                orderInfoList?.getOrNull(0),
                PayTypeEnum.WX_MINI_PROGRAM.channelCode,
                payType?.channelCode
            )
        }
    }

    inner class PayFinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.cytavel.pay.wechat.miniprogram" == intent.action) {
                // A broadcast without a code counts as -1, which is a failure.
                val code = intent.getIntExtra("code", -1)
                var msg = intent.getStringExtra("msg")
                this@HBWxMiniProgramPayModule.resultCode = code
                // Only code 0 is success; the channel listener receives "SUCCESS", while any other
                // code is sent to it as its decimal text.
                if (this@HBWxMiniProgramPayModule.resultCode == 0) {
                    //用户支付成功之后开始轮训查询
                    channelResultListener?.onChannelResult("SUCCESS")
                    if (isExitOnBack) {
                        pollComposePay(
                            orderInfoList?.getOrNull(0),
                            PayTypeEnum.WX_MINI_PROGRAM.channelCode,
                            payType?.channelCode
                        )
                    } else {
                        callbackSuccess("支付成功")
                    }
                } else {
                    if (msg == null) {
                        msg = "支付失败"
                    }
                    channelResultListener?.onChannelResult(code.toString())
                    callbackFailed(code, msg, true)
                }
                // Unregisters after handling a matching broadcast, so each doPay handles at most
                // one result.
                unregisterPayFinishReceiver()
            }
        }
    }

    private fun unregisterPayFinishReceiver() {
        if (payFinishReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(payFinishReceiver!!)
            payFinishReceiver = null
        }
    }

}
