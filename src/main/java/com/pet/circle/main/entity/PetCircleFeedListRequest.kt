package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *
 * @param sendUserId 调用者id
 * @param userId 毛根用户id
 */
@ActionValue("pet.ugc.app.feed.getFeedList")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedListRequest(
    var sendUserId: String? = null,
    val userId: String? = null,
    val curPage: Int? = null,
    val pageSize: Int? = null,
    val tag: String? = null,
    val lastUserFeedId: String? = null,
    var ssid: String? = null
)
