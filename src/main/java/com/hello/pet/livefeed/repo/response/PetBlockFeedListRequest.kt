/*
 * Carries the paging and tag query for the feed list call, and the ActionValue annotation ties it
 * to that named action.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue(
    value = "pet.user.app.feed.getFeedList"
)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedListRequest(val userId: String? = null, val curPage: Int? = null,
                                   val pageSize: Int? = null, val tag: String? = null) {
}
