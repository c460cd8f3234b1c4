/*
 * Handles the result of a like request: on success it tracks the click for the first returned
 * entity and updates that feed row with a payload; on failure it shows the server message or a
 * default toast.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedStarEntity

/**
 *    desc   : 点赞回调
 */
internal class StarPostsCallback(
    private val fragment: PetCircleFragment,
    private val postsId: String?,
    private val position: Int
) : (Boolean, String?, List<PetCircleFeedStarEntity>?) -> Unit {
    override fun invoke(success: Boolean, message: String?, list: List<PetCircleFeedStarEntity>?) {
        if (success) {
            // Tracking is skipped when the list is null or empty, but the row update below still
            // runs.
            if (!list.isNullOrEmpty()) {
                val feedStarEntity = list[0]//刚刚点赞的实体
                fragment.circleLikeTrackClick(
                    "1",
                    "${feedStarEntity.id}",
                    "${postsId}"
                )
            }

            // 更新状态
            fragment.adapter.notifyItemChanged(position, StarPostsRecordUpdate(fragment, position, list))

        } else {
            fragment.toast(message ?: "网络开小差，请稍后再试")
        }
    }
}
