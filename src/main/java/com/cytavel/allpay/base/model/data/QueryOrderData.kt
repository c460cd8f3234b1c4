package com.cytavel.allpay.base.model.data

import java.io.Serializable

/**
 * payStatus is 0 until set; the other fields stay null.
 */
class QueryOrderData : Serializable {
    /**
     * 聚合支付单 ID， 即 PaymentOrderId
     */
    var guid: String? = null
    /**
     * 原单ID
     */
    var businessId: String? = null
    /**
     * 支付状态
     */
    var payStatus: Int = 0
    /**
     * 实付金额
     */
    var amount: String? = null
}
