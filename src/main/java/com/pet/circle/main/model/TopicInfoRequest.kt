/*
 * Request for the hot-topic action, paged by lastTopicId and pageSize; every field is nullable and
 * defaults to null.
 */
package com.pet.circle.main.model

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.ugc.app.hotTopic")
@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicInfoRequest(
        var lastTopicId: String? = null,
        var pageSize: Int? = null,
        var type: Int? = null
)
