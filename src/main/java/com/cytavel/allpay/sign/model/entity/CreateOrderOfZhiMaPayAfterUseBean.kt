/*
 * Serializable order number and amount, both empty strings until they are set.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

/**
 * 创建用后付订单
 */
class CreateOrderOfZhiMaPayAfterUseBean : Serializable {
    var orderVoucherNo: String = ""//用后付订单号
    var orderAmount: String = ""//用后付订单金额
    /**
     * True only when both strings are non-empty; a whitespace-only value still counts as present.
     */
    val isAvailable: Boolean
        get() = orderVoucherNo.isNotEmpty() &&
                orderAmount.isNotEmpty()
}
