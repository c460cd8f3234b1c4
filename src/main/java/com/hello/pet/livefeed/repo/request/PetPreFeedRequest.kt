package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Tells the cat house that a feeding is about to start (mockFeed 1: a recorded feeding video is
 * shown instead of the live one); timestamp is the client time in ms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.preFeed")
class PetPreFeedRequest(
    var catHouseId: String = "",
    var mockFeed: Int? = null,
    var timestamp: String = ""
) : PetLiveFeedApiModel()
