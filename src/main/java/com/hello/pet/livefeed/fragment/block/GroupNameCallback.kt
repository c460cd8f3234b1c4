/*
 * Shows a non-null message as a toast; null is ignored.
 */
package com.hello.pet.livefeed.fragment.block

internal class GroupNameCallback(private val fragment: PetLiveBlockFragmentV2) :
    (String?) -> Unit {
    override fun invoke(message: String?) {
        message?.let {
            fragment.showToast(it)
        }
    }
}
