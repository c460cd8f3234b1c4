/*
 * Dispatches an action string from the user center. "blockConfirm" opens a confirmation alert for
 * the target user, and that alert's callback blocks the user later. "unBlock" unblocks right away,
 * and any other string does nothing.
 */
package com.pet.virtual.main

import com.pet.virtual.main.widget.PetUserConfirmBlockAlert

class PetUserBlockConfirmAction(
    private val fragment: PetUserCenterFragment
) : Function1<String, Unit> {
    override fun invoke(action: String) {
        if (action == "blockConfirm") {
            val confirmBlockAlert = PetUserConfirmBlockAlert(
                fragment.activity,
                fragment.targetUserID,
                2
            )
            // The callback holds the alert so it can dismiss it before blocking.
            confirmBlockAlert.setConfirmCallback(PetUserBlockConfirmCallback(confirmBlockAlert, fragment))
            confirmBlockAlert.show()
        } else if (action == "unBlock") {
            fragment.unBlockUser()
        }
    }
}
