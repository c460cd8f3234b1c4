/*
 * Builds a lambda that the adapter receives as a change payload; it applies a newly created
 * comment to one feed record and closes the input dialog.
 */
package com.pet.circle.main

import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.circle.main.entity.PetCircleRecord

internal fun PetCircleFragment.commentItemUpdater(resultCommentEntity: PetCircleFeedCommentEntity) = { it: PetCircleRecord ->
    (it.detail as? PetCircleFeedListRecord)?.let { record ->
        record.commentCount?.let {
            /**
             * A null count stays null; only a known count is incremented.
             */
            record.commentCount = it + 1
        }
        // The new comment goes first, ahead of the existing ones, so [a, b] becomes [new, a, b].
        val newCommentList = arrayListOf<PetCircleFeedCommentEntity>()
        newCommentList.add(resultCommentEntity)
        if (record.feedCommentList != null) {
            newCommentList.addAll(record.feedCommentList!!)
        }
        record.feedCommentList = newCommentList
        // Dismissal and clearing inputFragment happen only when the record's detail is a
        // PetCircleFeedListRecord.
        inputFragment?.dismissAllowingStateLoss()

        inputFragment = null
    }
    Unit
}
