/*
 * Requests info-flow card details for a cat house; type defaults to 1 and catHouseId may stay
 * null.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.infoFlow.getInfoFlowCardInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetBlockRecommendCatHouseDetailRequest(
    var type: Int = 1,
    var catHouseId: String? = null,
) : PetLiveFeedApiModel()
