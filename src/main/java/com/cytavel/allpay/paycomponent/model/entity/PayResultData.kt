/*
 * Serializable payment outcome: a success flag, amounts kept as strings, and the list of paid
 * orders.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

/**
 * A plain class rather than a data class, so instances compare by identity; result stays false
 * until set.
 */
class PayResultData : Serializable {

    /**
     * 是否支付成功
     */
    var result: Boolean = false

    /**
     * 实付金额
     */
    var realAmount: String? = ""

    /**
     * 优惠金额
     */
    var discountAmount: String? = ""

    /**
     * 其他信息（总支付金额）
     */
    var paymentDetail: String? = ""

    /**
     * 订单列表数据
     */
    var orders: MutableList<PayResultOrderInfo>? = null
}
