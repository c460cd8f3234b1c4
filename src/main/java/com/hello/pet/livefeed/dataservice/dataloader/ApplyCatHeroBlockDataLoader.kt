/*
 * Loads one block's detail with a single request that carries a configured value, the device
 * position when known and whether fine location permission is granted, then hands the response
 * data to the caller's callback. The work runs in a coroutine launched on the inherited scope, so
 * startLoad returns before the result arrives.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.livefeed.fragment.constants.PetLiveConfig
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.PetBlockApplyCatHeroDetailRequest
import com.hello.pet.support.config.PetBaseConfig
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.hello.pet.support.utils.LocationUtils
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.launch

class ApplyCatHeroBlockDataLoader(
    override val blockId: String,
    private val type: Int,
    serviceKey: String
) : AbstractBlockDataLoader<PetBlockApplyCatHeroDetail>() {

    var state = 0
    var serviceKey = serviceKey

    /**
     * Reports the type given at construction rather than a fixed constant.
     */
    override val blockType: Int
        get() = type

    override fun startLoad(callback: IDataLoaderCallback) {
        Logger.debugTagged("DataLoaderFunding", "start load type = $type, block id = $blockId")
        val httpService = PetLiveFeedNetClient.createPetLiveFeedService()
        scope.launch {
            val request = PetBlockApplyCatHeroDetailRequest()
            BlockDataLoaderManager.instance.getServiceCache().isNotEmpty()
            request.ip = PetLiveConfig.configValue
            // Coordinates are set only when the location manager has a current position; otherwise
            // the request keeps its default values for them.
            LocationManager.getInstance().currentLatLng?.apply {
                request.latitude = latitude
                request.longitude = longitude
            }
            // Sends "1" only when an app context exists and fine location permission is granted; a
            // missing context also yields "0".
            request.authorizedState = if (PetBaseConfig.appContext?.let { LocationUtils.hasFineLocationPermission(it) } == true) "1" else "0"
            val result = httpService.fetchPetBlockApplyCatHeroDetail(request).await()
            Logger.debugTagged(
                "DataLoaderFunding",
                "getFundingOrderDetailData, block id = $blockId, type = $type result = ${result.isSuccess()}"
            )
            if (result.isResponseSuccess() && result.data != null) {
                Logger.debugTagged("DataLoaderFunding",
                    "getFundingOrderDetailData result = ${result.data}, ${result.data?.javaClass}")
            }
            // Called after every response, successful or not, passing result.data as is, so the
            // caller may receive null and must check it.
            callback.onLoaderFinished(
                serviceKey,
                blockId, 0,
                this@ApplyCatHeroBlockDataLoader, result.data
            )
        }
    }
}
