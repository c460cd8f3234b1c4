/*
 * Turns a payment request into the payment SDK's core model and starts its aggregated payment
 * flow. The outcome goes back to the caller as a JSONObject with success and message keys. The
 * string overload parses JSON into PetPayEntity and passes it to the entity overload, which copies
 * each order and the top-level fields before calling HelloAllPay.
 */
package com.pet.business.utils.pay

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.cytavel.allpay.HelloAllPay
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.publicbundle.utils.JsonUtils

object PayUtils {

    fun pay(
        petPayEntity: PetPayEntity?,
        context: Activity,
        callback: (JSONObject) -> Unit
    ) {
        // A null entity returns silently, so the callback is never invoked.
        if (petPayEntity == null) {
            return
        }
        val payList: MutableList<OrderInfoBean> = ArrayList()
        // A null order list gives an empty payList, and each missing order field becomes an empty
        // string.
        val infos = petPayEntity.payList ?: mutableListOf()
        for (info in infos) {
            val temp = OrderInfoBean()
            temp.amount = info.amount ?: ""
            temp.guid = info.guid ?: ""
            temp.businessType = info.businessType ?: ""
            temp.orderId = info.orderId ?: ""
            temp.type = info.type ?: ""
            payList.add(temp)
        }
        // Arguments are positional; the false and the two empty strings are the same for every
        // call.
        val allPayCoreModel = AllPayCoreModel(
            petPayEntity.businessType ?: "",
            petPayEntity.businessScene ?: "",
            petPayEntity.payMoney ?: "",
            payList,
            false,
            "",
            "",
            petPayEntity.adCode ?: "", //区域码
            petPayEntity.cityCode ?: "" //城市码
        )

        HelloAllPay.createAllPay(context, allPayCoreModel, object : AggregateResultListener {

            override fun onSuccess() {
                val obj = JSONObject()
                obj["success"] = true
                obj["message"] = "支付成功"
                callback.invoke(obj)
            }

            // The failure code is dropped; only the result text reaches the caller.
            override fun onFail(code: Int, result: String) {
                val obj = JSONObject()
                obj["success"] = false
                obj["message"] = result
                callback.invoke(obj)
            }
        })
    }

    fun pay(
        jsonStr: String?,
        context: Activity,
        callback: (JSONObject) -> Unit
    ) {
        // Only an empty string returns early; a null string still goes to the parser.
        if (jsonStr?.isEmpty() == true) {
            return
        }
        pay(JsonUtils.jsonToObject(jsonStr, PetPayEntity::class.java), context, callback)
    }

}
