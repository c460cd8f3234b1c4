/*
 * Ignores the room data and toasts the result text captured at construction, passing a null result
 * through unchanged.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentToPayPageOnFail2(
    private val fragment: PetCrowdFundingFragment,
    private val result: String?
) : (BlockRoomData?) -> Unit {
    override fun invoke(data: BlockRoomData?) {
        fragment.toast(result)
    }
}
