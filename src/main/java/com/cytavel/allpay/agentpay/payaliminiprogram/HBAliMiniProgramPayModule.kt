/*
 * Pays through an Alipay mini program. doPay parses the orders from the preOrderInfo JSON, checks
 * the mini program appId, registers for lifecycle callbacks and opens an alipays deep link. When
 * the app comes back to the foreground, the first parsed order is polled, using compose or normal
 * polling depending on isExitOnBack.
 */
package com.cytavel.allpay.agentpay.payaliminiprogram

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cytavel.allpay.agentpay.base.BasePayModule
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.utils.JsonUtils
import org.json.JSONObject

/**
 * 支付宝小程序
 */
class HBAliMiniProgramPayModule(activity: Activity) : BasePayModule(activity) {

    var activity: Activity = activity

    /**
     * Filled by parseOrders; stays unchanged when the JSON has no usable orders string.
     */
    private var orderInfos: List<OrderInfoBean>? = null

    override fun doPay(payParam: Bundle?) {
        payParam?.let {
            val preOrderInfo = it.getString("preOrderInfo", "")
            parseOrders(preOrderInfo)

            //先检查appId
            val indirectAppId = payType?.indirectAppId
            if (indirectAppId.isNullOrEmpty()) {
                callbackFailed(
                    PayErrorTypes.UNKNOWN_ERROR.errorCode,
                    PayErrorTypes.UNKNOWN_ERROR.errorMsg
                )
                // Without an appId, the failure is reported and no lifecycle callbacks are
                // registered.
                return;
            }
            registerLifecycle();//注册生命周期回调
            startAliMiniProgram(indirectAppId, payType?.path, preOrderInfo)
        }
    }

    /**
     * 启动支付宝小程序
     */
    private fun startAliMiniProgram(appId: String?, path: String?, baseJson: String?) {
        try {
            // appId and path are inserted without encoding.
            var url = "alipays://platformapi/startapp?appId=$appId"

            // 添加页面路径
            if (!path.isNullOrEmpty()) {
                url = "$url&page=$path"
            }

            // baseJson 作为 query 参数
            var query = "baseJson=$baseJson";
            // The whole pair is encoded, so the equals sign becomes %3D as well; for example,
            // baseJson={"a":1} becomes baseJson%3D%7B%22a%22%3A1%7D.
            query = Uri.encode(query);
            url = "$url&query=$query";


            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            mActivity.startActivity(intent)

        } catch (e: Exception) {
            // Any failure to build or start the intent, such as no app handling the alipays
            // scheme, is reported as UNKNOWN_ERROR.
            e.printStackTrace()
            callbackFailed(
                PayErrorTypes.UNKNOWN_ERROR.errorCode,
                PayErrorTypes.UNKNOWN_ERROR.errorMsg
            )
        }
    }

    override fun onAppForeground() {
        super.onAppForeground()
        if (isExitOnBack) {
            pollComposePay(
                orderInfos?.getOrNull(0),
                PayTypeEnum.ALI_MINI_PROGRAM.channelCode,
                payType?.channelCode
            )
        } else {
            pollNormalPay(
                orderInfos?.getOrNull(0),
                PayTypeEnum.ALI_MINI_PROGRAM.channelCode,
                payType?.channelCode
            )
        }
    }

    private fun parseOrders(preOrderInfo: String?) {
        try {
            if (preOrderInfo.isNullOrEmpty()) return
            val json = JSONObject(preOrderInfo)
            // orders must be a JSON string holding the array text. A missing key throws and is
            // caught, and a non-string value returns early; both leave orderInfos unchanged.
            val ordersString = json.get("orders") as? String
            if (ordersString.isNullOrEmpty()) return
            orderInfos = JsonUtils.fromJsonList(ordersString, OrderInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
