/*
 * Handles the apply-pay result. On success it shows the returned pay view items, then rechecks
 * funding status to show either the reached view or the pay list. On failure it logs the message
 * and toasts it.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.repo.response.PetBlockApplyPayResp
import com.cytavel.publicbundle.logger.Logger

internal class PetCrowdFundingFragmentShowPayPage3(
    private val fragment: PetCrowdFundingFragment
) : Function3<Boolean, String?, PetBlockApplyPayResp?, Unit> {
    override fun invoke(success: Boolean, msg: String?, resp: PetBlockApplyPayResp?) {
        if (success) {
            fragment.showPayItems(resp?.payViewItemList)
            fragment.checkFundingStatus(
                PetCrowdFundingFragmentShowPayPage1(fragment),
                PetCrowdFundingFragmentShowPayPage2(fragment)
            )
        } else {
            Logger.debugTagged("", "funding--> showPayPage msg=$msg")
            fragment.toast(msg)
        }
    }
}
