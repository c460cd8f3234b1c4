/*
 * Request for the cat house card list, carrying the caller's position as strings that start empty.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 获取猫屋列表请求体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.facade.getCatHouseCardList")
class BlockHouseLandingCardsRequest : PetLiveFeedApiModel(){
    var longitude: String = ""
    var latitude: String = ""
    /**
     * Null by default, unlike the two coordinates, which start as empty strings.
     */
    var cityCode: String? = null
}
