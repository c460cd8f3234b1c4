/*
 * Opens the pay page for a pending request, clearing the flag first so that a second call does
 * nothing.
 */
package com.hello.pet.livefeed.fragment.block

internal class PetCrowdFundingFragmentContinueHandle(
    private val fragment: PetCrowdFundingFragment
) {

    operator fun invoke() {
        if (fragment.payRequested) {
            fragment.payRequested = false
            fragment.showPayPage()
        }
    }
}
