/*
 * Request body asking for one page of replies under a single original comment, paged by curPage
 * and pageSize.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Tagged through ActionValue with its action name.
 */
@ActionValue("pet.user.app.queryFeedCommentReplyPage")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockQueryFeedCommentReplyPageRequest(
    var userId: String? = null,
    var originalCommentId: String? = null,
    var curPage: Int? = null,
    var pageSize: Int? = null
)
