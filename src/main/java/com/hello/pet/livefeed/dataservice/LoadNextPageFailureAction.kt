package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.publicbundle.logger.Logger

/**
 * Reports a failed page load on the UI thread; a refused login token is told apart from other
 * failures.
 */
class LoadNextPageFailureAction(
    val service : BlockDataMainService,
    val result: HiResponse<List<BlockRoomData>>,
    val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) : () -> Unit {
    override fun invoke() {
        Logger.debugTagged(BlockDataMainService.TAG,"new fetchBlockPreloadList, callback failed")
        // The service state becomes FAILED even when the callback is told INVALID_TOKEN.
        service.loadingState = PetLoadingState.FAILED
        callback(
            if (result.isTokenError()) PetLoadingState.INVALID_TOKEN
            else PetLoadingState.FAILED,
            null
        )
    }
}
