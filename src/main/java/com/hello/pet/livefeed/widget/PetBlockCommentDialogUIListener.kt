/*
 * Declares the actions a comment dialog hands to its host: loading more replies, opening the
 * comment input, and deleting a comment. The input and delete actions report their results through
 * success callbacks.
 */
package com.hello.pet.livefeed.widget

import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity

interface PetBlockCommentDialogUIListener {
    // 加载更多评论
    fun loadMoreComment(originalCommentId:String?, curPage:Int, position:Int)
    // 发起评论
    fun showCommentInput(postsId:String?, postsUserId:String?, commentType:Int, replyUserId:String? = null, replyCommentId:String? = null, originCommentId: String? = null, replyUserName:String? = null, successCallback:(item:PetBlockFeedCommentEntity)->Unit)
    // 删除评论
    fun deleteComment(postsId:String?, postsUserId:String?, commentId:String?, commentType: Int, success:()->Unit)
}
