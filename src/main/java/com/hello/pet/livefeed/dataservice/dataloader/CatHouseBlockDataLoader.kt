/*
 * Builds a cat house block from two parallel requests, one for the full detail and one for lite
 * info, plus a third for the room message list when loadMsg is set. Each finished request, whether
 * it succeeded or not, bumps a shared counter through onPartLoaded. At two, the lite info is
 * merged into the detail, and the callback fires either then or, with loadMsg, after the message
 * request raises the count to three. Responses become model objects through a fastjson round trip.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.alibaba.fastjson.JSONObject
import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.CatHouseDetail
import com.hello.pet.livefeed.dataservice.model.CatHouseLiteInfo
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.BlockRoomMessageListRequest
import com.hello.pet.livefeed.repo.request.CatHouseDetailRequest
import com.hello.pet.livefeed.repo.request.CatHouseLiteInfoRequest
import com.hello.pet.livefeed.repo.response.BlockRoomMessageListResponse
import com.hello.pet.support.config.PetBaseConfig
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import kotlinx.coroutines.launch

class CatHouseBlockDataLoader(
    override val blockId: String,
    private val type: Int,
    serviceKey: String,
    loadMsg: Boolean = false
) : AbstractBlockDataLoader<CatHouseDetail>() {

    /**
     * Counts finished requests and is never reset, so the two-and-three thresholds in onPartLoaded
     * assume startLoad runs once per instance.
     */
    private var readyCount = 0
    private var tempMsgList: ArrayList<BlockChatMessageItemData>? = null
    private var detail: CatHouseDetail? = null
    private var liteInfo: CatHouseLiteInfo? = null
    private var callback: IDataLoaderCallback? = null
    /**
     * One service instance is created per loader and shared by all three requests.
     */
    val httpService = PetLiveFeedNetClient.createPetLiveFeedService()
    var serviceKey: String = serviceKey
    var loadMsg: Boolean = loadMsg

    override val blockType: Int
        get() = type

    override fun startLoad(callback: IDataLoaderCallback) {
        Logger.debugTagged("DataLoader", "start load type = $type, block id = $blockId")
        this.callback = callback
        scope.launch {
            // Falls back to an empty user id when the app context, the preferences handle or the
            // stored key is missing.
            var userId = ""
            PetBaseConfig.appContext?.let { context ->
                SPHandle.getInstance(context, "sp_miaowa_shareinfo")?.apply {
                    getString("key_miaowa_id")?.let { userId = it }
                }
            }
            val request = CatHouseDetailRequest(blockId).apply {
                this.userId = userId
            }
            val result = httpService.fetchCatHouseDetail(request).await()
            Logger.debugTagged(
                "DataLoader",
                "CatHouseBlockDataLoader, block id = $blockId, type = $type result = ${result.isSuccess()}"
            )
            if (result.isResponseSuccess()) {
                // Serializes whatever result.data is to JSON and parses it back as CatHouseDetail
                // to convert the payload into the model type; on failure detail stays null.
                val jsonString = JSONObject.toJSONString(result.data);
                detail = JSONObject.parseObject(jsonString, CatHouseDetail::class.java)
                Logger.debugTagged(
                    "DataLoader",
                    "CatHouseBlockDataLoader, block id = $blockId, subscribe = ${detail?.isSubscribe}"
                )
            }
            // Called even when the request failed, so the counter still advances and the callback
            // is not left waiting.
            onPartLoaded()
        }
        scope.launch {
            val request = CatHouseLiteInfoRequest(blockId)
            val result = httpService.fetchCatHouseLiteInfo(request).await()
            Logger.debugTagged(
                "DataLoader",
                "getCatHouseLiteInfoData, block id = $blockId, type = $type result = ${result.isSuccess()}"
            )
            if (result.isResponseSuccess()) {
                val jsonString = JSONObject.toJSONString(result.data);
                liteInfo = JSONObject.parseObject(jsonString, CatHouseLiteInfo::class.java)
                Logger.debugTagged(
                    "DataLoader",
                    "getCatHouseLiteInfoData. subscribe = ${liteInfo?.isSubscribe}"
                )
            }
            onPartLoaded()
        }
    }

    private fun loadMessageList() {
        var userId = ""
        PetBaseConfig.appContext?.let { context ->
            SPHandle.getInstance(context, "sp_miaowa_shareinfo")?.apply {
                getString("key_miaowa_id")?.let { userId = it }
            }
        }
        val request = BlockRoomMessageListRequest(userId, blockId, 20)
        scope.launch {
            val result = httpService.fetchBlockRoomMessageList(request).await()
            if (result.isSuccess()) {
                val data = result.data as BlockRoomMessageListResponse?
                tempMsgList = data?.messageList
                // Mutates the fetched items in place: only messages with type 10 get their text
                // replaced by a fixed string before the list is kept for the callback.
                tempMsgList?.onEach {
                    if (it.messageType == 10) {
                        it.message = "投喂了1次冻干"
                    }
                }
            }
            onPartLoaded()
        }
    }

    /**
     * Synchronized so the increment and threshold checks stay atomic if completions arrive on
     * different threads; otherwise two completions could read the same count and miss a threshold.
     * Example with loadMsg true: detail completes (1), lite info completes (2, lite info attached,
     * message list launched), messages complete (3, list attached, callback fires once).
     */
    @Synchronized
    fun onPartLoaded() {
        readyCount++
        if (readyCount == 2) {
            // 等待两个请求结束再回调回去.
            detail?.liteInfo = liteInfo
            if (loadMsg) {
                loadMessageList()
            } else {
                callback?.onLoaderFinished(
                    serviceKey,
                    blockId, 0,
                    this@CatHouseBlockDataLoader, detail
                )
            }
        }
        if (readyCount == 3) {
            // 等待三个请求结束再回调回去.
            detail?.tempMsgList = tempMsgList
            callback?.onLoaderFinished(
                serviceKey,
                blockId, 0,
                this@CatHouseBlockDataLoader, detail
            )

        }
    }
}
