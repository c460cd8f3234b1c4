/*
 * Order request tagged with the pet.user.app.pay.saveOrder action value; every field is a nullable
 * var that defaults to null.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON properties are ignored when this class is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue(value = "pet.user.app.pay.saveOrder")
data class PetBlockCreateOrderRequest(
    var applyOrderId: String? = null,
    var paymoneykey: String? = null,
    var paySkuName: String? = null,
    var paymoneyValue: Double? = null,
    var orderId: String? = null,
    var coinType: Int? = null,
    var orderSource: Int? = null
)
