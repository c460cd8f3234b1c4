/*
 * Fetches the feed detail for one block and reports it through the loader callback. startLoad
 * sends a UserFeedDetailRequest built from the manager's service cache and the block id on a
 * coroutine. It then calls onLoaderFinished with the serviceKey, the block id, a fixed 0, this
 * loader and the response data.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.UserFeedDetailRequest
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.launch

class MediaBlockDataLoader(
        override val blockId: String,
        private val type: Int,
        var serviceKey:String
) : AbstractBlockDataLoader<PetUserFeedDetail>() {

    override val blockType: Int
        get() = type

    override fun startLoad(callback: IDataLoaderCallback) {
        val service = PetLiveFeedNetClient.createPetLiveFeedService()
        scope.launch {
            val data = service.fetchUserFeedDetail(UserFeedDetailRequest(BlockDataLoaderManager.instance.getServiceCache(), blockId))
            val result = data.await()
            Logger.debugTagged("DataLoader", "getUserFeedDetail, block id = $blockId, type = $type result = ${result.isSuccess}")
            // Both the success check and the run block only log; nothing here filters or
            // transforms the data.
            if (result.isResponseSuccess()) {
                Logger.debugTagged("DataLoader", "result = ${result.data}, ${result.data?.javaClass}")
                result.data?.run {
                    Logger.debugTagged("DataLoader", "callback $callback")
                }
            }
            // This is reached on success and failure alike, so the callback gets result.data
            // unchanged.
            callback.onLoaderFinished(serviceKey,blockId, 0, this@MediaBlockDataLoader, result.data)
        }
    }

}
