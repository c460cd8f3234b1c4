package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * One page of the live rooms of the cat houses the user subscribed to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.getSubscribeLiveRoomPreloadList")
class SubscribePreloadListRequest : PetLiveFeedApiModel() {
    /**
     * 当前页码
     */
    var curPage: Int? = null
    /**
     * 每页数量
     */
    var size: Int = 5
}
