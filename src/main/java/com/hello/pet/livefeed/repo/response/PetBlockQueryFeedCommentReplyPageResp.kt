/*
 * Carries one page of reply results: the page metadata plus that page's reply records.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown fields are ignored, and either part may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockQueryFeedCommentReplyPageResp(
    var page: PetBlockPageEntity? = null,
    var records: List<PetBlockFeedCommentEntity>? = null
)
