/*
 * Routes a tiny app's payment request to the HelloAllPay cashier. doAction serializes the params
 * to a JSON string and, depending on the func field, either signs a password-free contract or
 * starts an aggregate payment and records a tracking event. Each path re-parses that string into
 * its own model. Results arrive through listeners, which turn them into a JSON object with success
 * and message for the callback.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.ubt.StandardCashierTrack
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.bifrost.jsbridge.bean.BiFrostPayEntity
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.publicbundle.utils.JsonUtils

class BiFrostPaymentAPI : BaseBiFrostPlugin() {
    companion object {
        const val PAYMENT_API_KEY = "requestPayment"
    }

    /**
     * If the JSON does not parse into a BiFrostPayEntity, nothing is started and no reply is sent.
     */
    private fun pay(json: String, context: Activity, callback: (JSONObject) -> Unit) {
        val payData = JsonUtils.jsonToObject(json, BiFrostPayEntity::class.java)
        payData?.apply {
            // Every order entry is copied field by field, with null turned into an empty string. A
            // missing payList becomes an empty list.
            val payListInfos = payList?.map {
                OrderInfoBean().apply {
                    amount = it.amount ?: ""
                    guid = it.guid ?: ""
                    businessType = it.businessType ?: ""
                    orderId = it.orderId ?: ""
                    type = it.type ?: ""
                }
            } ?: emptyList()
            val allPayCoreModel = AllPayCoreModel(
                businessType ?: "",
                businessScene ?: "",
                payMoney ?: "",
                payListInfos,
                false,
                "",
                "",
                adCode ?: "",
                cityCode ?: ""
            )
            allPayCoreModel.title = title
            allPayCoreModel.subTitle = subTitle
            HelloAllPay.createAllPay(context, allPayCoreModel, object : AggregateResultListener {
                // Only the message is forwarded on failure; the numeric error is not included in
                // the reply.
                override fun onFail(error: Int, msg: String) {
                    val parseObject = JSONObject()
                    parseObject["success"] = false
                    parseObject["message"] = msg
                    callback(parseObject)
                }

                override fun onSuccess() {
                    val parseObject = JSONObject()
                    parseObject["success"] = true
                    parseObject["message"] = "支付成功"
                    callback(parseObject)
                }
            })
        }

    }

    /**
     * Unlike pay, both outcomes are dropped when the activity is destroyed or finishing, so no
     * reply reaches a page that is going away. A failure reply also carries errorCode.
     */
    private fun signWithoutPasswordContract(json: String, context: Activity,callback: (JSONObject) -> Unit) {
        val signModel = JsonUtils.jsonToObject(json, SignContractBean::class.java)
        HelloAllPay.signContract(context, signModel, object : OnSignResultListener {
            override fun onFail(code: Int, msg: String?) {
                // A JSONException while the failure reply is built is printed, and no reply is
                // sent.
                try {
                    if (context.isDestroyed || context.isFinishing) {
                        return
                    }
                    val parseObject = JSONObject()
                    parseObject["success"] = false
                    parseObject["message"] = msg
                    parseObject["errorCode"] = code
                    callback(parseObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onSuccess() {
                if (context.isDestroyed || context.isFinishing) {
                    return
                }
                val parseObject = JSONObject()
                parseObject["success"] = true
                parseObject["message"] = "签约成功"
                callback(parseObject)
            }
        })
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        // Exceptions from either path are caught and ignored here, and the caller then gets no
        // callback.
        try {
            // The whole params object, func included, is serialized once and handed to whichever
            // path runs.
            val json = JSONObject.toJSONString(params)
            val func = params["func"]
            // Any func other than signWithoutPasswordContract, including a missing one, is treated
            // as a payment.
            if (func == "signWithoutPasswordContract") {
                signWithoutPasswordContract(json, context, callback)
            } else {
                pay(json, context, callback)
                // Tracking runs right after pay is called. It is tagged MPASS with businessType,
                // businessScene and func, and func is empty when it is not a String.
                StandardCashierTrack.trackPayFunc(
                    "MPASS", params.getString("businessType"), params.getString("businessScene"),
                    func as? String ?: "", null
                )
            }
        } catch (e: Exception) {

        }
    }

    override fun onInitialized() {

    }

    override fun onFinalized() {

    }
}
