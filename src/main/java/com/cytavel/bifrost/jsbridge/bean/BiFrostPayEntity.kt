/*
 * Serializable holder for a payment request, with business, city, display and amount fields plus a
 * list of per-order entries. Every field is nullable and starts as null.
 */
package com.cytavel.bifrost.jsbridge.bean

import java.io.Serializable

class BiFrostPayEntity: Serializable {
    var businessType:String? = null
    var businessScene:String? = null
    var adCode:String? = null
    var cityCode:String? = null
    var payList:List<PayInfo>? = null
    var title:String? = null
    var subTitle:String? = null
    var payMoney:String? = null


    class PayInfo:Serializable{
        var orderId:String? = null
        var businessType:String? = null
        var amount:String? = null
        var type:String? = null
        var guid:String? = null
    }

}
