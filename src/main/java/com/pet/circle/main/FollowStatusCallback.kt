/*
 * Refreshes follow state for followUserId, passing whether type equals 1.
 */
package com.pet.circle.main

internal fun PetCircleFragment.followStatusCallback(followUserId: String, type: Int) = {
    adapter.notifyFollowStatusChange(followUserId, type == 1)
}
