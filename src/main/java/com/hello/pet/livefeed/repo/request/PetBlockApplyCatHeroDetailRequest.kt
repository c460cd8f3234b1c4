/*
 * Request for the applyCathouse info-stream action, sending location, an optional ip and an
 * authorization state.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Longitude and latitude default to 0.0 when no location is given.
 */
@ActionValue("pet.user.facade.infoStream.applyCathouse")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetBlockApplyCatHeroDetailRequest(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,

    var ip: String? = null,

    //授权状态
    var authorizedState: String? = null

) : PetLiveFeedApiModel()
