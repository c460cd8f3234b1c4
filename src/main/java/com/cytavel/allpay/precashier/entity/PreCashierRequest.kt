/*
 * Caller-supplied parameters for the channel list request. buildPayTypeListRequest copies them
 * over and takes the order id from the first order.
 */
package com.cytavel.allpay.precashier.entity

import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean

class PreCashierRequest {
    var orders: MutableList<OrderInfoBean>? = null

    var payProjectGuid: String = ""

    var clientStyleType: String = ""

    var businessType: String = ""

    var callPageId: String = ""

    var scene: String = ""

    var amount: String = ""

}
