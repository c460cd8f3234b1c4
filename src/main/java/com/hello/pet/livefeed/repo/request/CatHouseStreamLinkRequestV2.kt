/*
 * Request payload for the getStreamLinkV2 action; playindex starts at 0 and source defaults to 1
 * unless set.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are ignored when read.
 */
@ActionValue("pet.user.app.home.getStreamLinkV2")
@JsonIgnoreProperties(ignoreUnknown = true)
class CatHouseStreamLinkRequestV2(
    var id: String = "",

    /**
     * 拉流的url的索引
     */
    var playindex: Int = 0,

    var userId: String? = null,
    /**
     * 设备来源
     */
    var source: Int? = 1
) : PetLiveFeedApiModel()
