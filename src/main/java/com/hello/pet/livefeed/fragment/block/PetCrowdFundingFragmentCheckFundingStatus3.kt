/*
 * Turns a loading-state callback into a branch on funding progress. When the room data and its
 * funding detail are both present, it calls finish if the funded count has reached the target, and
 * noFinish otherwise.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentCheckFundingStatus3(
    private val finish: (BlockRoomData?) -> Unit,
    private val noFinish: (BlockRoomData?) -> Unit
) : (PetLoadingState, BlockRoomData?) -> Unit {

    override fun invoke(state: PetLoadingState, roomData: BlockRoomData?) {
        roomData?.also { data ->
            data.fundingDetail?.also {
                // Reaching the target exactly counts as finished: 10 of 10 calls finish. Null data
                // or a null detail calls neither callback.
                if (it.crowdFundingNum >= (it.crowdFundingTargetNum)) {
                    finish((data))
                } else {
                    noFinish((data))
                }
            }
        }
    }
}
