/*
 * Turns the mini program's JSON reply into a local broadcast for HBWxMiniProgramPayModule's
 * receiver. It uses the same action string, with the code and message as extras, and logs the
 * result it sends.
 */
package com.cytavel.allpay.agentpay.paywxminiprogram

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.allpay.utils.AllPayLogger
import org.json.JSONObject

class MiniProgramResultHandler {
    companion object {
        /**
         * 发送支付结果
         */
        fun sendPayResult(context: Context, resultJson: String?) {
            // Defaults stay as they are when "type" is not "pay".
            var resultMsg: String? = "支付失败"
            var resultCode = -1
            try {
                val jsonObject = JSONObject(resultJson)
                if ("pay" == jsonObject.optString("type")) {
                    // getJSONObject throws when "data" is missing, which lands in the catch with
                    // -9999.
                    val dataObj = jsonObject.getJSONObject("data")
                    if (dataObj != null) {
                        resultCode = dataObj.optInt("code", -1)
                        // optString returns an empty string, not null, when "msg" is absent.
                        resultMsg = dataObj.optString("msg")
                    }
                }
            } catch (e: Exception) {
                // Null or malformed JSON also ends here, and a broadcast is still sent so the
                // receiver is released.
                resultCode = -9999
                resultMsg = "支付结果获取失败"
                e.printStackTrace()
            }
            val intent = Intent("com.cytavel.pay.wechat.miniprogram")
            intent.putExtra("code", resultCode)
            intent.putExtra("msg", resultMsg)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            AllPayLogger.info("MiniProgramResultHandler", "小程序间联支付结果：$resultCode : $resultMsg")
        }
    }
}
