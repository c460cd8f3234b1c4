/*
 * Row payload that marks a feed post as liked: it sets the liked flag, replaces the like list with
 * the returned data and raises the like count. Details that are not feed list records are left
 * unchanged.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.entity.PetCircleFeedStarEntity
import com.pet.circle.main.entity.PetCircleRecord

internal class StarPostsRecordUpdate(
    private val fragment: PetCircleFragment,
    private val position: Int,
    private val data: List<PetCircleFeedStarEntity>?
) : (PetCircleRecord) -> Unit {
    override fun invoke(it: PetCircleRecord) {
        if (it.detail is PetCircleFeedListRecord) {
            val record = it.detail as PetCircleFeedListRecord
            val petCircleEntity =
                fragment.adapter.getItemData(position).detail as PetCircleFeedListRecord
            // The count is read from the adapter's item at position, so a null count becomes 1 and
            // 4 becomes 5.
            record.preferCount = (petCircleEntity.preferCount ?: 0) + 1
            record.feedPreferList = data
            record.isPrefer = 1
        }
    }
}
