/*
 * Callback that adds one to a feed record's comment count and then redraws that record's row in
 * the fragment's list.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedListRecord

internal class CommentCountIncrement(
    private val record: PetCircleFeedListRecord,
    private val fragment: PetCircleFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // A null count stays null; only a known count is incremented.
        record.commentCount?.run {
            record.commentCount = this + 1
        }
        fragment.adapter.notifyItemChanged(position)
    }
}
