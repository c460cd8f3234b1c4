/*
 * A no-argument action that passes a state and room list, both fixed when it is built, to the
 * callback unchanged.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

class RefreshAllResultAction(
    val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit,
    val state: PetLoadingState,
    val newList: ArrayList<BlockRoomData>?
) : () -> Unit {
    override fun invoke() {
        callback(state, newList)
    }
}
