/*
 * Holds one top-level feed comment as read by Jackson 1.x, with its author, reply count and a
 * nested list of reply entities.
 */
package com.hello.pet.livefeed.repo.response

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

/**
 * Unknown JSON fields are skipped; every property defaults to null, and the getter annotation
 * keeps isSelf under that JSON name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockQueryFeedCommentRecord(
    var id: String? = null,
    var commentType: String? = null,
    var commentUserId: String? = null,
    var userName: String? = null,
    var avatar: String? = null,
    var content: String? = null,
    var commentReplyCount: Int? = null,
    var createTime: Long? = null,
    @get:JsonProperty("isSelf")
    var isSelf: Int? = null,
    var region: String? = null,
    var feedUserId: String? = null,
    var commentReplyList: ArrayList<PetBlockFeedCommentEntity>? = null
)
