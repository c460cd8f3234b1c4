/*
 * Shows the fragment's funding-reached view with the given room data; ShowPayPage3 passes it first
 * to checkFundingStatus.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentShowPayPage1(
    private val fragment: PetCrowdFundingFragment
) :
    (BlockRoomData?) -> Unit {

    override fun invoke(data: BlockRoomData?) {
        fragment.showFundingReached(data)
    }
}
