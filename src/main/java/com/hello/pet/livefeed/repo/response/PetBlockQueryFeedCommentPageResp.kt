/*
 * Reply to a comment page query, with the paging counts in page and that page's records; either
 * may be null.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockQueryFeedCommentPageResp(
        var page: PetBlockPageEntity? = null,
        var records: MutableList<PetBlockQueryFeedCommentRecord>? = null
)
