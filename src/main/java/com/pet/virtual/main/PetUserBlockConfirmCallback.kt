/*
 * Only a "blockClick" result from the confirmation alert acts: it dismisses the alert, then asks
 * the fragment to block the target user.
 */
package com.pet.virtual.main

import com.pet.virtual.main.widget.PetUserConfirmBlockAlert

class PetUserBlockConfirmCallback(
    private val blockAlert: PetUserConfirmBlockAlert,
    private val fragment: PetUserCenterFragment
) : Function1<String, Unit> {
    override fun invoke(blc: String) {
        if (blc == "blockClick") {
            blockAlert.dismiss()
            fragment.blockUser()
        }
    }
}
