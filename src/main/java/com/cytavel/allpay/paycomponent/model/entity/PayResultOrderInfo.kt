/*
 * One order's identifiers within a payment result; as a data class, equality compares all three
 * fields.
 */
package com.cytavel.allpay.paycomponent.model.entity

import java.io.Serializable

data class PayResultOrderInfo(
    var businessTradeNo: String? = "",
    var orderVoucherNo: String? = "",
    var businessType: String? = ""
): Serializable
