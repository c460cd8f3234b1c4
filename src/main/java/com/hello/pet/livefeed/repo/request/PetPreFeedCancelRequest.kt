package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Withdraws a pre-feed of the cat house; timestamp is the client time in ms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.cancelPreFeed")
class PetPreFeedCancelRequest(
    var catHouseId: String = "",
    var timestamp: String = ""
) : PetLiveFeedApiModel()
