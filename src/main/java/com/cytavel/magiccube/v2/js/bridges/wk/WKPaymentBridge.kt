/*
 * Handles the script's "payment" call. The "params" object of the first argument becomes an
 * AllPayCoreModel, and "payList", when present, can replace its order list. Payment then starts
 * through HelloAllPay with a result callback. The callback reports back by invoking "error" with
 * the message, or "success" with a {msg, data} object, on that same argument object. Both callback
 * paths skip the script call once the context is no longer alive.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.paycomponent.listener.PayResultDetailCallback
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.js.JSHelper
import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject
import com.cytavel.magiccube.v2.js.wrapper.WKJSArray
import com.cytavel.publicbundle.utils.JsonUtils

/**
 * @Description: JS调用支付相关API
 */
class WKPaymentBridge : BaseCardWKBridge(), IWKVoidBridge {

    override fun getName(): String = "payment"

    override fun handle(main: MainJsObject, params: IWKJSObject?, function: IWKJSArray?) {
        if (!isContextAlive()) return
        // Payment needs an Activity; any other context ends the call without calling back.
        val context = getContext() as? Activity ?: return
        getMagicConfig() ?: return
        val arg0 = function?.getObject(0) ?: return
        // The first argument must be a real object, because it also receives the "error" and
        // "success" calls. Undefined or null ends the call here.
        if (arg0.isUndefined() || arg0.isNull()) return
        //1. 参数准备
        val paramsMap = arg0.getObjectMap("params") ?: hashMapOf()
        // The map is serialized to JSON and parsed back, so fields bind to AllPayCoreModel by
        // name.
        val coreModel = JsonUtils.jsonToObject(
            JSONObject.toJSONString(paramsMap),
            AllPayCoreModel::class.java
        )
        paramsMap["payList"]?.let {
            val beanList = JsonUtils.jsonToList(
                JSONObject.toJSONString(it),
                OrderInfoBean::class.java
            )
            // A null or empty list leaves whatever orderInfoBean the model already got from
            // params.
            if (beanList.isNullOrEmpty().not()) {
                //覆盖payList
                coreModel.orderInfoBean = beanList
            }
        }
        //2. 调起支付
        val jObject = this
        HelloAllPay.createAllPayWithCallback(
            context,
            coreModel,
            object : PayResultDetailCallback() {
                override fun onFail(errorCode: Int, errorMsg: String) {
                    super.onFail(errorCode, errorMsg)
                    // Payment results arrive later, so the context is checked again before
                    // touching the script.
                    if (!UIUtils.isContextAlive(getContext())) {
                        return
                    }
                    //c. 回调JS支付失败方法
                    jObject.invokeJsMethod(
                        arg0,
                        "error",
                        WKJSArray(main.getJsContext()).addString(errorMsg)
                    )
                }

                override fun onSuccess(successResult: Map<String, Any>) {
                    super.onSuccess(successResult)
                    if (!UIUtils.isContextAlive(getContext())) {
                        return
                    }
                    //d. 回调JS支付成功
                    //1. 准备参数 {msg: '', data: {}}
                    val data = hashMapOf<String, Any>(
                        "msg" to "支付成功"
                    )
                    // "data" is added only when the result has entries, so an empty result map
                    // sends just {msg: "支付成功"}.
                    if (successResult.isNotEmpty()) {
                        data["data"] = successResult
                    }
                    //2. 调用JS
                    jObject.invokeJsMethod(
                        arg0, "success",
                        WKJSArray(main.getJsContext())
                            .addJSValue(
                                JSHelper
                                    .toJSObject(
                                        data,
                                        main.getJsContext()
                                    )
                            )
                    )
                }

            }
        )
    }

}
