package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.publicbundle.logger.Logger
import kotlin.jvm.internal.Ref

/**
 * The response arrives in a Ref.ObjectRef so the action reads whatever value the holder has when
 * it runs on the UI thread.
 */
class LoadNextPageFailureAction(
    val service : BlockDataMainService,
    val result: Ref.ObjectRef<HiResponse<List<BlockRoomData>>>,
    val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) : () -> Unit {
    override fun invoke() {
        Logger.debugTagged(BlockDataMainService.tag,"new fetchBlockPreloadList, callback failed")
        // The service state becomes FAILED even when the callback is told INVALID_TOKEN.
        service.setLoadingState(PetLoadingState.FAILED)
        callback(
            if (result.element.isTokenError()) PetLoadingState.INVALID_TOKEN
            else PetLoadingState.FAILED,
            null
        )
    }
}
