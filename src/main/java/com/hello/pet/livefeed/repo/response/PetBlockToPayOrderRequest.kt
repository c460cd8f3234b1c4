/*
 * Request naming only the trade order to pay, under the toPayOrder action.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The null default gives a no-argument constructor.
 */
@ActionValue("pet.user.app.pay.toPayOrder")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockToPayOrderRequest(
    var tradeOrderId: String? = null
)
