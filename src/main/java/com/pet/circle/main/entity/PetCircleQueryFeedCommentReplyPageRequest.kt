package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * comment: 查询评论回复分页列表请求
 */
@ActionValue("pet.user.app.queryFeedCommentReplyPage")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleQueryFeedCommentReplyPageRequest(
    var userId: String? = null,
    var originalCommentId: String? = null,
    var curPage: Int? = null,
    var pageSize: Int? = null
)
