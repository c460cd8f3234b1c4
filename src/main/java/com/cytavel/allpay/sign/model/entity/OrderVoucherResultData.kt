/*
 * Serializable order voucher record mapped by Jackson, which skips unknown JSON fields. Every
 * string field defaults to empty while the amount and type default to null, so a missing amount or
 * type stays null but a missing string field reads as empty.
 */
package com.cytavel.allpay.sign.model.entity

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class OrderVoucherResultData : Serializable {
    var mainAccountId: String = ""
    var orderVoucherAmount: Double? = null
    var globalId: String = ""
    var orderVoucherNo: String = ""
    var orderVoucherType: Int? = null
    var businessOperateCode: String = ""
    var businessTradeNo: String = ""
    var orderStatus: String = ""
    var accessCode: String = ""
    var businessType: String = ""
    var chargeType: String = ""
    var orderTime: String = ""
    var paymentVersion: String = ""
}
