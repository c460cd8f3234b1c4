package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * comment: 查询评论分页列表回复
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleQueryFeedCommentReplyPageResp(
    var page: PetCirclePageEntity? = null,
    var records: List<PetCircleFeedCommentEntity>? = null
)
