/*
 * Holds the cat house id sent with the feed content action; Jackson skips JSON properties it does
 * not declare when reading it.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 获取房主所有视频列表
 * pet.user.app.my.feedContent
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.my.feedContent")
class BlockFeedContentRequest : PetLiveFeedApiModel(){
    /**
     * Empty until a caller assigns it.
     */
    var catHouseId: String = ""
}
