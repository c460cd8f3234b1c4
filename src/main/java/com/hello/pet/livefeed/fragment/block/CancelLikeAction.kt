/*
 * Builds a deferred action that marks the current feed item as not liked, lowers its like count by
 * one and pushes it back.
 */
package com.hello.pet.livefeed.fragment.block

internal fun PetVideoBlockFragment.cancelLikeAction(): () -> Unit = {
    val feedDynamic = getCurrentDynamicData()
    if (feedDynamic != null) {
        // 更新点赞状态
        feedDynamic.isPrefer = 0
        // 更新点赞数量
        feedDynamic.preferCount = feedDynamic.preferCount - 1
        // 通知Adapter更新点赞状态
        updateFeedDynamic(feedDynamic)
    }
}
