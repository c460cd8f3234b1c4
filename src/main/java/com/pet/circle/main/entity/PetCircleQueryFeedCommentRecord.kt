package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

/**
 * comment: 朋友圈评论 record
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleQueryFeedCommentRecord(
    var id: String? = null,
    var commentType: String? = null,
    var commentUserId: String? = null,
    var userName: String? = null,
    var avatar: String? = null,
    var content: String? = null,
    var commentReplyCount:Int? = null,
    var createTime: Long? = null,
    @get:JsonProperty("isSelf")
    var isSelf:Int? = null,
    var region: String? = null,
    var feedUserId:String? = null,
    var commentReplyList:ArrayList<PetCircleFeedCommentEntity>? = null
)
