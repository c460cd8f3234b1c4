/*
 * Request for user info about a cat house, keyed by one constructor parameter that defaults to an
 * empty string.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getUserInfoAboutCatHouse")
class CatHouseLiteInfoRequest (var catHouseId:String="",): PetLiveFeedApiModel()
