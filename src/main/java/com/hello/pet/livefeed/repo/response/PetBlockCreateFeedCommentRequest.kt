/*
 * Request for posting a comment on a feed post or a reply to one, tagged with its action name.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * commentType is the only parameter with no default: 0 for a post comment, 1 for a reply. The
 * reply fields default to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue(value = "pet.user.app.createFeedComment")
data class PetBlockCreateFeedCommentRequest(

    /**
     * 0 表示动态评论，1 回复评论
     */
    var commentType: Int,

    /**
     * 动态发布者id
     */
    var feedUserId: String? = null,

    /**
     * 动态的Id
     */
    var userFeedId: String? = null,

    /**
     * 评论的内容或回复
     */
    var content: String? = null,

    /**
     * 回复的人的id
     */
    var replyUserId: String? = null,

    /**
     * 评论的主键Id
     */
    var replyCommentId: String? = null,

    /**
     * 原始评论的id
     */

    var originCommentId: String? = null
)
