/*
 * A no-argument action that reports only the given loading state to the callback, with a null
 * list.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

class RefreshAllStateAction(val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit, val state: PetLoadingState) : () -> Unit{
    override fun invoke() {
        callback(state, null)
    }
}
