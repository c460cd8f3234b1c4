package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Subscribes to a cat house; the answer's data is 1 when the house is subscribed.
 * The field name is all lowercase as the server reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.subscribeCatHouse")
class CatHouseSubscribeRequest : PetLiveFeedApiModel() {
    var cathouseid: String? = null
}
