/*
 * Request body for cancelling a comment on a feed post, tagged with its action name.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * delStatus defaults to 1, the delete value. commentType 0 marks a post comment and 1 a reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue(value = "pet.user.app.cancelFeedComment")
data class PetBlockCancelFeedCommentRequest(

    /**
     * 动态发布者id
     */
    var feedUserId: String? = null,

    /**
     * 删除状态，普通用户：1，运营：1和2，1表示删除，2：封号
     */
    var delStatus: Int = 1,

    /**
     * 0表示动态评论，1：回复评论
     */
    var commentType: Int? = null,

    /**
     * 评论的id
     */
    var id: String? = null,

    /**
     * 动态id
     */
    var userFeedId: String? = null
)
