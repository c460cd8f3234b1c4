/*
 * Describes one comment on a feed post as decoded from JSON; every field is nullable and unknown
 * keys are skipped.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedCommentEntity(
    var commentType: Int? = null,
    var commentUserId: String? = null,
    var replyUserId: String? = null,
    var content: String? = null,
    var id: String? = null,
    var replyCommentId: String? = null,
    var originCommentId: String? = null,
    var userName: String? = null,
    var replyUserName: String? = null,

    @get:JsonProperty("isSelf")
    var isSelf: Int? = null,
    var avatar: String? = null,
    var feedOperateTime: Long? = null,
    var userFeedId: String? = null,
    var createTime: Long? = null,
    var region: String? = null,
    var feedUserId: String? = null
)
