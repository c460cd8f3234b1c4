/*
 * Callback for createComment: success with a comment toasts and sends commentItemUpdater as the
 * payload for position, otherwise it toasts the message or a fixed fallback.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedCommentEntity

internal fun PetCircleFragment.commentPublishCallback(position: Int) = { success: Boolean, message: String?, resultCommentEntity: PetCircleFeedCommentEntity? ->
    if (success && resultCommentEntity != null) {
        toast("评论成功")
        adapter.notifyItemChanged(position, commentItemUpdater(resultCommentEntity))
    } else {
        toast(message ?: "网络开小差，请稍后再试")
    }
    hideLoading()
}
