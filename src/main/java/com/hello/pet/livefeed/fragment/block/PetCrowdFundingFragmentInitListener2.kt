/*
 * Ignores the room data and toasts the message captured at construction, such as a failed order's
 * message.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class PetCrowdFundingFragmentInitListener2(
    private val fragment: PetCrowdFundingFragment,
    private val msg: String?
) : (BlockRoomData?) -> Unit {
    override fun invoke(data: BlockRoomData?) {
        fragment.toast(msg)
    }
}
