package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedListRecord

/**
 * 点赞收藏取消收藏
 * 带上index回调更新当前展示的UI
 */
interface PetCircleUIListener {

    /**
     * 点赞收藏
     */
    fun starPosts(postsId: String?,postsUserId: String?, position: Int)

    /**
     * 取消点赞收藏
     */
    fun unStarPosts(postsId: String?, postsUserId: String?, position: Int)

    /**
     * 展示评论内容输入框
     */
    fun showCommentInput(
        position: Int, childPosition:
        Int?,postsId: String?,postsUserId: String?, commentType:Int,
        replyUserId: String? = null,
        replyCommentId: String? = null,
        originCommentId: String? = null,
        replyUserName: String? = null
    )

    /**
     * 查看更多评论
     */
    fun showMoreCommentView(record: PetCircleFeedListRecord, position: Int)

    /**
     * 关注用户
     */
    fun follow(userId: String,followUserId:String,type:Int, position: Int, callBack:(Int,()->Unit)-> Unit)

    /**
     * 删除圈子
     */
    fun deletePosts(postsId: String?, position: Int)

    /**
     * 删除评论
     */
    fun deleteComment(postsId:String?,postsUserId:String?, commentId: String?, commentType:Int,)

    /**
     * 预览视频
     */
    fun preViewVideo(position:Int, videoUrl: String, postId: String)

    /**
     * 未读消息按钮点击
     */
    fun onUnReadMsgClickListener(unReadMsgNum: Int)
}
