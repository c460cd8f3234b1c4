/*
 * A no-argument action that tells the callback the request was a duplicate and passes no list.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

class RefreshAllDuplicateAction(val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) : () -> Unit{
    override fun invoke() {
        callback(PetLoadingState.DUPLICATE, null)
    }
}
