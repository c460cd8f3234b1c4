/*
 * Request body for querying a single payment order. The ActionValue annotation names the remote
 * action, and unknown JSON fields are ignored when reading.
 */
package com.cytavel.allpay.base.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 查询支付订单结果
 */
@ActionValue("com.alphapay.paymentOrder.singleQuery")
@JsonIgnoreProperties(ignoreUnknown = true)
class QueryOrderRequest : BaseApiModel() {
    var orderId: String? = null
    var businessType: String? = null
    var guid: String? = null
}
