/*
 * Only a successful delete broadcasts the comment id through PetCircleEvent, using activity or
 * else mActivity.
 */
package com.pet.circle.main

import com.pet.circle.main.utils.PetCircleEvent

internal fun PetCircleFragment.deleteCommentCallback(commentId: String) = { success: Boolean ->
    if (success) {
        (activity ?: mActivity)?.let { PetCircleEvent.notifyCommentDeleted(it, commentId) }
    }
}
