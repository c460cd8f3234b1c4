/*
 * Payment request, parsed from JSON or built directly, that PayUtils turns into the SDK model;
 * every field is a nullable String, and PayInfo holds one business order.
 */
package com.pet.business.utils.pay

import java.io.Serializable

class PetPayEntity : Serializable {
    //总金额
    var payMoney: String? = null
    var adCode: String? = null
    var cityCode: String? = null

    //业务类型
    var businessType: String? = null
    var businessScene: String? = null

    //业务订单列表
    var payList: List<PayInfo>? = null

    class PayInfo : Serializable {
        var amount: String? = null
        var guid: String? = null
        var businessType: String? = null
        var orderId: String? = null
        var type: String? = null
    }
}
