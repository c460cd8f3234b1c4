package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Stores whether the user keeps the live rooms' sound off.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.setAudioMute")
class CatHouseAudioMuteRequest : PetLiveFeedApiModel() {
    var mute: Boolean = false
}
