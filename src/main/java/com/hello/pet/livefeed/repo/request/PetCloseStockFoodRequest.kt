/*
 * Sends the closeStockFoods action for a cat house and user; both ids are nullable and start
 * unset.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.closeStockFoods")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetCloseStockFoodRequest : PetLiveFeedApiModel() {
    var catHouseId: String? = null
    var userId: String? = null
}
