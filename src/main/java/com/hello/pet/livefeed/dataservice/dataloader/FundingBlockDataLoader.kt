/*
 * Fetches a funding order detail for one block and hands it back through the loader callback.
 * startLoad builds a UserFundingOrderDetailRequest from the block id, then adds the refresh flag,
 * the user id and the current coordinates when each is present. It sends the request on a
 * coroutine in the base class scope and reports the response data with the serviceKey, the block
 * id and a fixed 0.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.UserFundingOrderDetailRequest
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.startupprotect.utils.isNotBlankText
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.launch

class FundingBlockDataLoader(
        override val blockId: String,
        private val type: Int,
        var serviceKey:String
) : AbstractBlockDataLoader<PetUserFundingDetail>() {
    /**
     * Only the value 1 is copied into the request as onlyRefresh; any other value leaves the
     * request's field as it was built.
     */
    var onlyRefresh = 0
    override val blockType: Int
        get() = type

    override fun startLoad(callback: IDataLoaderCallback) {
        Logger.debugTagged("DataLoaderFunding", "start load type = $type, block id = $blockId")
        val service = PetLiveFeedNetClient.createPetLiveFeedService()
        scope.launch {
            val fundingRequest = UserFundingOrderDetailRequest(blockId)
            if (onlyRefresh == 1) {
                fundingRequest.onlyRefresh = 1
            }
            // The signed-in user's id is sent as userId only when it has visible text, so a blank
            // id leaves the request field unset.
            val userId = DBAccessor.getInstance().getUserAccessor().getGuid()
            if (userId.isNotBlankText()) {
                fundingRequest.userId = userId
            }
            // Coordinates are added only when the location manager has a current position; when it
            // is null, latitude and longitude both stay unset.
            val latLng = LocationManager.getInstance().currentLatLng
            if (null != latLng) {
                fundingRequest.latitude = latLng.latitude
                fundingRequest.longitude = latLng.longitude
            }

            val data = service.fetchUserFundingOrderDetail(fundingRequest)
            val result = data.await()
            Logger.debugTagged("DataLoaderFunding", "getFundingOrderDetailData, block id = $blockId, type = $type result = ${result.isSuccess}")
            // The success check only gates debug logging and does not decide what is passed on.
            if (result.isResponseSuccess()) {
                result.data?.run {
                    Logger.debugTagged("DataLoaderFunding", "getFundingOrderDetailData result = $this, ${this.javaClass}")
                }
            }
            // This runs whether or not the response succeeded, passing result.data unchanged, so
            // the receiver sees whatever a failed response carries.
            callback.onLoaderFinished(serviceKey,blockId, 0, this@FundingBlockDataLoader, result.data)
        }
    }
}
