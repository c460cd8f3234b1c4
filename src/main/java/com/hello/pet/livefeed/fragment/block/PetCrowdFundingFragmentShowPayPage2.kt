/*
 * Ignores the room data and shows the pay list; ShowPayPage3 passes it second to
 * checkFundingStatus.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentShowPayPage2(
    private val fragment: PetCrowdFundingFragment
) : (BlockRoomData?) -> Unit {

    override fun invoke(data: BlockRoomData?) {
        fragment.showPayList()
    }
}
