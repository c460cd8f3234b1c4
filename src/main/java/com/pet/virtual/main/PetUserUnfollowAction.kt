/*
 * Whatever action string arrives, shows loading, then asks the relation service to stop following
 * the target user with a callback that later dismisses the alert.
 */
package com.pet.virtual.main

import com.pet.virtual.main.widget.PetUserConfirmBlockAlert

class PetUserUnfollowAction(
    private val fragment: PetUserCenterFragment,
    private val alert: PetUserConfirmBlockAlert
) : Function1<String, Unit> {
    override fun invoke(action: String) {
        fragment.showLoading()
        fragment.userRelativeDataService?.cancelFocusUser(
            fragment.targetUserID,
            PetUserUnfollowResultCallback(alert, fragment)
        )
    }
}
