package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 直播显示链接
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.getStreamLink")
class CatHouseStreamLinkRequest(
    var id: String = "",
    var playindex: Int = 0
) : PetLiveFeedApiModel()
