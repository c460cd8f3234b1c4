/*
 * Loads the detail for a recommended cat house block. startLoad is reached through setCallback,
 * after startLoading has supplied the coroutine scope. It launches a coroutine that sends the
 * block id as the cat house id to the live feed service and awaits the response. It then hands the
 * data back to the callback along with the service key and the block id.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.PetRecommendCatHouseData
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.PetBlockRecommendCatHouseDetailRequest
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.launch

class RecommendCatHouseBlockDataLoader(override val blockId: String,private val type: Int, var serviceKey: String)  : AbstractBlockDataLoader<PetRecommendCatHouseData>() {

    var loadState: Int = 0

    /**
     * Returns the type given by the factory, which builds this loader only for type 5.
     */
    override val blockType: Int
        get() = type

    override fun startLoad(callback: IDataLoaderCallback) {
        Logger.debugTagged("DataLoaderFunding", "start load type = $type, block id = $blockId")
        val service = PetLiveFeedNetClient.createPetLiveFeedService()
        // scope is lateinit and is set only by startLoading, so startLoading must run before
        // startLoad or this throws.
        scope.launch {
            val body = PetBlockRecommendCatHouseDetailRequest().apply {
                catHouseId = blockId
            }
            BlockDataLoaderManager.instance.getServiceCache().isNotEmpty()
            val result = service.fetchPetBlockRecommendCatHouseDetail(body).await()
            Logger.debugTagged("DataLoaderFunding", "getFundingOrderDetailData, block id = $blockId, type = $type result = ${result.isSuccess()}")
            // The detail is logged only on a successful response with non-null data.
            if (result.isResponseSuccess() && result.data != null) {
                Logger.debugTagged(
                    "DataLoaderFunding",
                    "getFundingOrderDetailData result = ${result.data}, ${result.data?.javaClass}"
                )
            }
            // The callback is called whether or not the request succeeded, with status 0 and
            // result.data, so it can receive null data.
            callback.onLoaderFinished(serviceKey, blockId, 0,this@RecommendCatHouseBlockDataLoader,result.data)
        }
    }
}
