package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The pay step of a crowdfunding order, handed to the aggregate pay as it came.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockToPayOrderResp(
    var businessType: Int? = null,
    var businessScene: Int? = null,
    var tradeOrderId: String? = null,
    /** Pay number of the order (guid of the pay item). */
    var payNo: String? = null,
    var payPrice: String? = null
)
