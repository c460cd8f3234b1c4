/*
 * Invoking it passes DUPLICATE and a null list to the callback, the same outcome as the first
 * prefix action.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal class StartLoadBlockDataWithPrefixSecond(private val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(PetLoadingState.DUPLICATE, null)
    }

}
