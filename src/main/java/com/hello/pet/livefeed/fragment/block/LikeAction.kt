/*
 * Builds a deferred action that marks the current feed item as liked, adds one to its like count
 * and pushes it back.
 */
package com.hello.pet.livefeed.fragment.block

internal fun PetVideoBlockFragment.likeAction(): () -> Unit = {
    val feedDynamic = getCurrentDynamicData()
    if (feedDynamic != null) {
        // 更新点赞状态
        feedDynamic.isPrefer = 1
        // 更新点赞数量
        feedDynamic.preferCount = feedDynamic.preferCount + 1
        // 通知Adapter更新点赞状态
        updateFeedDynamic(feedDynamic)
    }
}
