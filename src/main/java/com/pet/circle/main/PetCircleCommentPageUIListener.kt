/*
 * Declares the actions a comment page's UI offers: opening comment input, loading more comments
 * and deleting one, with results reported through callbacks.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedCommentEntity

interface PetCircleCommentPageUIListener {

    /**
     * The five reply fields default to null, so a caller can leave them out.
     */
    fun showCommentInput(
        postsId: String?,
        postsUserId: String?,
        commentType: Int,
        replyUserId: String? = null,
        replyCommentId: String? = null,
        originCommentId: String? = null,
        replyUserName: String? = null,
        successCallback: (PetCircleFeedCommentEntity)-> Unit
    )

    fun loadMoreComment(originalCommentId: String?, curPage: Int, position: Int)

    fun deleteComment(position: Int?, postsId: String?, postsUserId: String?, commentId: String?, commentType: Int, success: () -> Unit)


}
