package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * One chat message of a cat-house room, by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getMessageDetail")
class BlockMessageDetailRequest : PetLiveFeedApiModel() {
    var messageId: String = ""
}
