/*
 * Fetches dynamic feed data for one block, converts it into UserFeedDynamicData and reports it
 * through the loader callback. The request carries the manager's service cache and the block id.
 * On a successful response the data is round-tripped through fastjson and isPrefer gets a default.
 * The converted object is stored in dynamicData before it is passed to onLoaderFinished.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.alibaba.fastjson.JSONObject
import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.UserFeedDataRequest
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.launch

class MediaBlockDynamicDataLoader(
    override val blockId: String,
    private val type: Int,
    var serviceKey:String
) : AbstractBlockDataLoader<UserFeedDynamicData>() {

    override val blockType: Int
        get() = type


    /**
     * Holds the last converted result; it is not cleared when a load starts, so it survives
     * between calls to startLoad.
     */
    var dynamicData : UserFeedDynamicData? = null

    override fun startLoad(callback: IDataLoaderCallback) {
        val service = PetLiveFeedNetClient.createPetLiveFeedService()
        scope.launch {
            val data = service.fetchUserFeedData(
                UserFeedDataRequest(
                    BlockDataLoaderManager.instance.getServiceCache(),
                    blockId
                )
            )
            val result = data.await()
            Logger.debugTagged("DataLoader", "getUserFeedDynamic data, block id = $blockId, type = $type result = ${result.isSuccess}")
            if (result.isResponseSuccess()) {
                Logger.debugTagged("DataLoader", "getUserFeedDynamic result = ${result.data}, ${result.data?.javaClass}")
                result.data?.run {

                    try {
                        // Serialising result.data to JSON and parsing it back builds a
                        // UserFeedDynamicData from the response data's fields.
                        val parseObject = JSONObject.parseObject(
                            JSONObject.toJSONString(result.data),
                            UserFeedDynamicData::class.java
                        )
                        dynamicData = parseObject
                        Logger.debugTagged("DataLoader", "getUserFeedDynamic isPrefer = ${dynamicData?.isPrefer}")
                        // Default isPrefer to 0 when the response leaves it out
                        dynamicData?.takeIf {
                            it.isPrefer == null
                        }?.run {
                            dynamicData?.isPrefer = 0
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // After a failed response or a conversion error, this passes the value kept from an
            // earlier load, or null if none has succeeded.
            callback.onLoaderFinished(serviceKey,blockId, 0, this@MediaBlockDynamicDataLoader, dynamicData)
        }
    }

}
