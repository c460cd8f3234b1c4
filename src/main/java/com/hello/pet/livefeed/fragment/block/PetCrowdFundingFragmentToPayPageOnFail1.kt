/*
 * Ignores the room data, shows a fixed toast message, then refreshes the page data through the
 * fragment.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentToPayPageOnFail1(
    private val fragment: PetCrowdFundingFragment
) :
    (BlockRoomData?) -> Unit {
    override fun invoke(data: BlockRoomData?) {
        fragment.toast("来晚了，该猫屋申请已达成")
        fragment.refreshPageData()

    }
}
