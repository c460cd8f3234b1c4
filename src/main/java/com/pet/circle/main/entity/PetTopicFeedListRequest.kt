/*
 * Request for one page of a topic's feed, tagged with an action name and read by Jackson, which
 * ignores unknown fields.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Every field is nullable with a null default, so a caller may set only the ones it needs.
 */
@ActionValue("pet.ugc.app.topic.feedList")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetTopicFeedListRequest(
    val userId: String? = null,
    val topicId: String? = null,
    val type: Int? = null,
    val pageSize: Int? = null,
    val lastUserFeedId: String? = null
)
