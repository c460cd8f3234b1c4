/*
 * Rebinds the fragment's page with the room data captured at construction, each time it is
 * invoked.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentRefreshPageData(
    private val fragment: PetCrowdFundingFragment,
    private val data: BlockRoomData?
) {

    operator fun invoke() {
        fragment.bindData(data)
    }
}
