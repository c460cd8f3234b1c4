/*
 * Finishes an unfollow request. The alert is dismissed first, whatever the outcome.
 */
package com.pet.virtual.main

import android.view.View
import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.circle.main.utils.PetCircleEvent
import com.pet.virtual.main.widget.PetUserConfirmBlockAlert

class PetUserUnfollowResultCallback(
    private val alert: PetUserConfirmBlockAlert,
    private val fragment: PetUserCenterFragment
) : Function1<PetServiceResult, Unit> {
    override fun invoke(result: PetServiceResult) {
        alert.dismiss()
        // On success, user info is refreshed after a 500 ms delay and an unfollowed status is
        // broadcast.
        if (result.isSuccess) {
            fragment.updateUserInfo(delayed = 500L)
            fragment.context?.let { ctx ->
                PetCircleEvent.notifyFollowStatus(ctx, fragment.targetUserID, false)
            }
        }
        // Loading and the recommend view are hidden on success and failure alike.
        fragment.hideLoading()
        fragment.recommendView?.setViewVisibility(View.GONE)
    }
}
