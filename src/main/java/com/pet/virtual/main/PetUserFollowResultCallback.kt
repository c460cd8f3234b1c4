/*
 * Handles a follow result. On success it broadcasts the new follow status and refreshes user info,
 * and it reloads the recommend view when not in host mode.
 */
package com.pet.virtual.main

import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.circle.main.utils.PetCircleEvent

class PetUserFollowResultCallback(
    private val fragment: PetUserCenterFragment
) : Function1<PetServiceResult, Unit> {
    override fun invoke(result: PetServiceResult) {
        if (result.isSuccess) {
            fragment.context?.let { ctx ->
                PetCircleEvent.notifyFollowStatus(ctx, fragment.targetUserID, true)
            }
            fragment.updateUserInfo()
            if (!fragment.isHostMode) {
                fragment.recommendView?.initRecommendView(
                    fragment.activity,
                    fragment,
                    fragment.targetUserID
                )
            }
        }
        // Loading is hidden whether the request succeeded or failed.
        fragment.hideLoading()
    }
}
