/*
 * Handles the create-order result. On success it logs the response and passes its trade order id
 * to toPayOrder. On failure it rechecks funding status with two callbacks: one shows the reached
 * view, the other toasts the failure message.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.repo.response.PetBlockCreateOrderResp
import com.cytavel.publicbundle.logger.Logger

internal class PetCrowdFundingFragmentInitListener3(
    private val fragment: PetCrowdFundingFragment
) : (Boolean, String?, PetBlockCreateOrderResp?) -> Unit {
    override fun invoke(success: Boolean, msg: String?, resp: PetBlockCreateOrderResp?) {
        if (success) {
            Logger.debugTagged("", "funding--> createOrder data = $resp")
            // A null response passes a null id to toPayOrder.
            fragment.toPayOrder(resp?.tradeOrderId)
        } else {
            fragment.checkFundingStatus(
                PetCrowdFundingFragmentInitListener1(fragment),
                PetCrowdFundingFragmentInitListener2(fragment, msg)
            )
        }
    }
}
