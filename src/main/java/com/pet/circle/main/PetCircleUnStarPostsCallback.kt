/*
 * Handles the result of un-liking the post at a list position. On success it tracks the click and
 * updates that row; otherwise it shows the server message or a fallback toast.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.entity.PetCircleFeedStarEntity

internal class PetCircleUnStarPostsCallback(
    private val fragment: PetCircleFragment,
    private val postsId: String,
    private val position: Int
) : ((Boolean, String?, List<PetCircleFeedStarEntity>) -> Unit) {

    override fun invoke(result: Boolean, message: String?, data: List<PetCircleFeedStarEntity>) {
        if (result) {
            fragment.circleLikeTrackClick("0", "", postsId)
            fragment.adapter.notifyItemChanged(position) { record ->
                if (record.detail is PetCircleFeedListRecord) {
                    val feedRecord = record.detail as PetCircleFeedListRecord
                    val current = fragment.adapter.getItemData(position).detail as PetCircleFeedListRecord
                    /**
                     * The count is read from the adapter's current item, with null taken as 0, so
                     * 5 becomes 4 and null becomes -1. The like list is replaced by the returned
                     * data.
                     */
                    feedRecord.preferCount = (current.preferCount ?: 0) - 1
                    feedRecord.feedPreferList = data
                    feedRecord.isPrefer = 0
                }
            }
        } else {
            fragment.toast(message ?: "网络开小差，请稍后再试")
        }
    }
}
