/*
 * A no-argument action that reports SUCCESS together with the given room, which is non-null by its
 * type.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

class RefreshLoadSuccessAction(val callback: (PetLoadingState, BlockRoomData) -> Unit, val roomData: BlockRoomData) : () -> Unit{
    override fun invoke() {
        callback(PetLoadingState.SUCCESS, roomData)
    }
}
