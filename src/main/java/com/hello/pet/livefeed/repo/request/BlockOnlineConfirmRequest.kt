package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Confirms an online check that the cat-house TCP channel pushed; data is the pushed body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.onlineConfirm")
class BlockOnlineConfirmRequest : PetLiveFeedApiModel() {
    var data: String = ""
}
