/*
 * Wraps a room loading callback as a zero-argument task that, when run, reports DUPLICATE with a
 * null room list.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

/**
 * 重复房间加载回调
 */
internal class DuplicateRoomLoadCallback(
    private val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke(PetLoadingState.DUPLICATE, null)
    }
}
