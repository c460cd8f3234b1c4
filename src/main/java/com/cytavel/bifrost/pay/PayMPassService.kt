/*
 * Exposes a payment bridge service, registered as "platformPay", that a tiny app calls with a JSON
 * params object whose "method" key picks one of six operations. doAction reads that key and hands
 * the params to a private method. The pay desk gets the JSONObject itself and the others get it as
 * a string. Each of those methods parses the params into a payment model and starts a HelloAllPay
 * call. Every reply reaches the caller through the same callback as a JSONObject built by
 * successMessage or errorMessage, always with a boolean "success" key. The class holds no fields,
 * so calls share no state and need no particular order.
 */
package com.cytavel.bifrost.pay

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.freeze.FreezeModel
import com.cytavel.allpay.init.PayDataHolder
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.listener.PayResultDetailCallback
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModelV2
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.model.entity.CreateOrderOfZhiMaPayAfterUseBean
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.publicbundle.utils.JsonUtils

@BifrostService(name = "platformPay")
class PayMPassService : BaseBiFrostPlugin() {
    /**
     * Values of the "method" param that doAction matches by exact string comparison.
     */
    companion object {
        // 基础信息
        const val PAY_BASIC_INFO = "ppay_basicInfo"
        // 唤醒收银台
        const val AROUSE_PAY_DESK = "ppay_arousePayDesk"
        // 无密/免密
        const val PAY_WITH_SIGN = "ppay_payWithSign"
        // 无密签约
        const val SIGN_WITHOUT_PASSWORD_CONTRACT = "ppay_signWithoutPasswordContract"
        // 预授权/信任
        const val PRE_AUTH_FREEZE = "ppay_preAuthFreeze"
        // 芝麻支付
        const val CREATE_ORDER_OF_ZHI_MA_PAY_AFTER_USE = "ppay_createOrderOfZhiMaPayAfterUse"
    }

    /**
     * 基础信息
     */
    private fun basicInfo(
        context: Activity,
        jsonInfo: String,
        callback: (result: JSONObject) -> Unit
    ) {
        // Reads nothing from the request, so the reply is fixed, e.g.
        // {"success":true,"data":{"coreVersion":CONFIG_VERSION}}.
        val result = mapOf("coreVersion" to PayDataHolder.CONFIG_VERSION)
        callback(result.successMessage())
    }

    /**
     * 唤醒收银台
     */
    private fun arousePayDesk(
        context: Activity,
        jsonInfo: JSONObject,
        callback: (result: JSONObject) -> Unit
    ) {
        // The whole params object, "method" key included, is parsed into the core model, so
        // matching fields are taken from the top level of the request.
        val allPayCoreModel = JsonUtils.jsonToObject(jsonInfo.toJSONString(), AllPayCoreModel::class.java)
        // payList is parsed on its own after the main parse. A missing key, a null list or an
        // empty list leaves whatever orderInfoBean the first parse set.
        val payList = jsonInfo.getJSONArray("payList")
        payList?.also {
            val jsonArray = JsonUtils.jsonToList(payList.toJSONString(), OrderInfoBean::class.java)
            if (jsonArray?.isNotEmpty() == true) {
                allPayCoreModel.orderInfoBean = jsonArray
            }
        }
        // The outcome arrives later through this listener, not as a return value, so doAction
        // returns before the reply is sent.
        HelloAllPay.createAllPayWithCallback(context, allPayCoreModel, object : PayResultDetailCallback() {
            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                // Replies are dropped while the activity is finishing or destroyed, so nothing is
                // delivered to a closed page. In that case the caller gets no answer for the call.
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(code.errorMessage(msg))
                }
            }

            // The pay-desk result map is forwarded as "data". The sign-style operations below
            // reply with success alone.
            override fun onSuccess(result: Map<String, Any>) {
                super.onSuccess(result)
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(result.successMessage())
                }
            }
        })
    }


    /**
     * 无密/免密
     */
    private fun payWithSign(
        context: Activity,
        jsonInfo: String,
        callback: (result: JSONObject) -> Unit
    ) {
        // Parsed from the full params string, the same way as the freeze, contract and Zhima calls
        // below.
        val model = JsonUtils.jsonToObject(jsonInfo, PayWithSignModelV2::class.java)
        HelloAllPay.payWithSignV2(context, model, object : AggregateResultListener {
            override fun onFail(code: Int, msg: String) {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(code.errorMessage(msg))
                }
            }

            override fun onSuccess() {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(null.successMessage())
                }
            }
        })
    }

    /**
     * 预授权/信任
     */
    private fun preAuthFreeze(
        context: Activity,
        jsonInfo: String,
        callback: (result: JSONObject) -> Unit
    ) {
        val model = JsonUtils.jsonToObject(jsonInfo, FreezeModel::class.java)
        HelloAllPay.signFreezeModel(context, model, object : OnSignResultListener {
            // msg may be null here, in which case the reply's "message" holds null.
            override fun onFail(code: Int, msg: String?) {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(code.errorMessage(msg))
                }
            }

            override fun onSuccess() {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(null.successMessage())
                }
            }
        })
    }

    /**
     * 无密签约
     */
    private fun signWithoutPasswordContract(
        context: Activity,
        jsonInfo: String,
        callback: (result: JSONObject) -> Unit
    ) {

        val model = JsonUtils.jsonToObject(jsonInfo, SignContractBean::class.java)
        // Same close guard and reply shape as preAuthFreeze, only with a contract model.
        HelloAllPay.signContract(context, model, object : OnSignResultListener {
            override fun onFail(code: Int, msg: String?) {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(code.errorMessage(msg))
                }
            }

            override fun onSuccess() {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(null.successMessage())
                }
            }
        })
    }

    /**
     * 芝麻支付
     */
    private fun createOrderOfZhiMaPayAfterUse(
        context: Activity,
        jsonInfo: String,
        callback: (result: JSONObject) -> Unit
    ) {
        val model = JsonUtils.jsonToObject(jsonInfo, CreateOrderOfZhiMaPayAfterUseBean::class.java)
        // Same flow again, with the Zhima after-use model.
        HelloAllPay.signZhiMaPayAfterUse(context, model, object : OnSignResultListener {
            override fun onFail(code: Int, msg: String?) {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(code.errorMessage(msg))
                }
            }

            override fun onSuccess() {
                if (!context.isDestroyed && !context.isFinishing) {
                    callback(null.successMessage())
                }
            }
        })
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (result: JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // A missing or non-string "method" becomes an empty string through the safe cast, and
            // so falls to the else branch rather than throwing.
            val method = params["method"] as? String ?: ""
            when (method) {
                PAY_BASIC_INFO -> basicInfo(context, params.toJSONString(), callback)
                AROUSE_PAY_DESK -> arousePayDesk(context, params, callback)
                PAY_WITH_SIGN -> payWithSign(context, params.toJSONString(), callback)
                PRE_AUTH_FREEZE -> preAuthFreeze(context, params.toJSONString(), callback)
                SIGN_WITHOUT_PASSWORD_CONTRACT -> {
                    signWithoutPasswordContract(context, params.toJSONString(), callback)
                }
                CREATE_ORDER_OF_ZHI_MA_PAY_AFTER_USE -> {
                    createOrderOfZhiMaPayAfterUse(context, params.toJSONString(), callback)
                }
                else -> {
                    // An unknown method, e.g. "ppay_foo", gets
                    // {"success":false,"message":"暂不支持该功能"}.
                    callback((-1).errorMessage("暂不支持该功能"))
                }
            }
        } catch (e: Exception) {
            // If parsing or starting a call throws inside this block, the caller still gets one
            // generic failure reply.
            callback((-1).errorMessage("调用出错"))
        }
    }

    /**
     * Nothing to set up or release, since the service keeps no state.
     */
    override fun onInitialized() {
    }

    override fun onFinalized() {
    }

    /**
     * Builds the failure reply, which carries only "success" set to false and "message". For
     * example, 5.errorMessage("x") gives {"success":false,"message":"x"}.
     */
    private fun Int.errorMessage(errorMessage: String?): JSONObject {
        val map = mutableMapOf<String, Any?>()
        map["success"] = false
        map["message"] = errorMessage
        return JSONObject(map)
    }

    /**
     * Nullable receiver: a map is wrapped under "data", while null, as the sign calls pass it,
     * yields only {"success":true}.
     */
    private fun Map<String, Any?>?.successMessage(): JSONObject {
        val map = mutableMapOf<String, Any?>()
        map["success"] = true
        if (this != null) {
            map["data"] = this
        }
        return JSONObject(map)
    }
}
