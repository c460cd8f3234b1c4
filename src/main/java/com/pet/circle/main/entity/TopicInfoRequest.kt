/*
 * Paged topic-list request, bound to an action name by its annotation; unknown JSON fields are
 * ignored.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.ugc.app.hotTopic")
@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicInfoRequest (
    var lastTopicId:String? = null,
    var pageSize: Int? = null,
    var type: Int? = null,//0: 默认 1:搜索
    var curPage: Int? = null,
)
