/*
 * Accepts room data and does nothing with it, for callers that require a callback.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal object PetCrowdFundingFragmentCheckFundingStatus2 : (BlockRoomData?) -> Unit {
    override fun invoke(data: BlockRoomData?) {
        // no-op callback
    }
}
