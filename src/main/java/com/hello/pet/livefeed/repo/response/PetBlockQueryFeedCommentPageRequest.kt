/*
 * Request for one page of comments on a feed entry, bound by annotation to
 * pet.user.app.queryFeedCommentPage; curPage and pageSize stay null unless set.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.queryFeedCommentPage")
data class PetBlockQueryFeedCommentPageRequest(
        var userId: String? = null,
        var userFeedId: String? = null,
        var curPage: Int? = null,
        var pageSize: Int? = null
)
