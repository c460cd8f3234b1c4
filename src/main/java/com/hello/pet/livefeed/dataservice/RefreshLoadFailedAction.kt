/*
 * A no-argument action that reports FAILED to the callback together with the room it concerns.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

class RefreshLoadFailedAction(val callback: (PetLoadingState, BlockRoomData) -> Unit, val roomData: BlockRoomData) : () -> Unit {
    override fun invoke() {
        callback(PetLoadingState.FAILED, roomData)
    }
}
