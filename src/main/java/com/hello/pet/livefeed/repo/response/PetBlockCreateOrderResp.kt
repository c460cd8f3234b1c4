/*
 * Order creation result with price, ids and crowdfunding progress; each field is nullable and
 * stays null when the JSON omits it.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unrecognized JSON fields are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockCreateOrderResp(
    var payPrice: Long? = null,
    var orderId: Long? = null,
    var tradeOrderId: String? = null,
    var applyOrderId: Long? = null,
    var name: String? = null,
    var crowdFundingNum: Long? = null,
    var crowdFundingTargetNum: Long? = null,
    var supportPersonNum: Int? = null,
    var money: Long? = null,
    var crowdPercentage: Long? = null
)
