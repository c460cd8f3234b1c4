/*
 * Caches room block data per service and per unique key, starts asynchronous loaders for entries
 * that need data, and writes loader results back into the cache before notifying the UI.
 * cacheRoomData creates or merges a BlockCacheModel; when its state is 1 or 3 it builds a loader
 * through BlockDataLoaderFactory, tags the loader with the unique key and registers this manager
 * as its callback. onLoaderFinished passes each result to handleLoaderResult, which finds the
 * entry by the loader's tag, stores the data by room type and calls notifyCallback.
 * refreshCacheData starts a loader that reports to a caller-supplied callback instead.
 */
package com.hello.pet.livefeed.dataservice.dataloader.core

import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.dataloader.FundingBlockDataLoader
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.CatHouseDetail
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.livefeed.dataservice.model.PetRecommendCatHouseData
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import kotlinx.coroutines.CoroutineScope

/**
 * Description: 代码块数据加载管理类
 */
class BlockDataLoaderManager : IDataLoaderCallback {

    // serviceKey -> (uniqueKey -> model)
    private val serviceCache = HashMap<String, HashMap<String, BlockCacheModel>>()

    // 数据更新通知回调
    var notifyCallback: ((String, String, Int, Any?) -> Unit)? = null

    companion object {
        /**
         * Lower bound for messagePageSize: a new room with fewer cached messages still gets a page
         * size of 20.
         */
        const val defaultMessagePageSize = 20
        // 默认的key
        var sharedKey: String = ""

        // The key follows the signed-in pet user id (empty when logged out).
        fun updateUserId(userId: String) {
            // sharedKey lives in the companion object, so every caller in the process reads the
            // same value.
            sharedKey = userId
        }

        // Prefix for ids made on this device, e.g. "u1_" for user u1; empty when logged out.
        fun sharedKeyPrefix(): String = if (sharedKey.isEmpty()) "" else sharedKey + "_"

        /**
         * Process-wide manager; the getter returns the same stored instance each time.
         */
        val instance: BlockDataLoaderManager = BlockDataLoaderManager()
            get() = field
    }

    // 设置通知UI的callback回调信息
    fun setCallback(callback: (String, String, Int, Any?) -> Unit) {
        notifyCallback = callback
    }

    /*
    * 更新某个房间的缓存
    * */
    fun cacheRoomData(
        serviceKey: String,
        roomData: BlockRoomData?,
        scope: CoroutineScope
    ): BlockRoomData? {

        // A null room creates no service pool and touches no cache.
        if (roomData == null) {
            return null
        }

        val uniqueKey = roomData.uniqueKey

        // The pool for a service is created on the first room cached under that serviceKey.
        var servicePool = serviceCache[serviceKey]
        if (servicePool == null) {
            servicePool = HashMap()
            serviceCache[serviceKey] = servicePool
        }

        // For a known key, only copyStaticRoomData merges the new room into the cached object; the
        // passed roomData is not stored, and the old object is what this method returns.
        var cacheModel = servicePool[uniqueKey]
        if (cacheModel != null) {
            val oldRoomData = cacheModel.data
            oldRoomData?.copyStaticRoomData(roomData)

        } else {
            cacheModel = BlockCacheModel()
            // 将原有消息拷贝到新的消息列表中
            val roomChatList: ArrayList<BlockChatMessageItemData>? = roomData.messageList
            // The incoming messages go into a new list through CatHouseChatManager.appendMessages,
            // so the cached list is a different list object from the one passed in.
            if (roomChatList != null) {
                roomData.messageList = arrayListOf()
                CatHouseChatManager.appendMessages(
                    roomData.messageList!!,
                    roomChatList
                )
            }
            cacheModel.serviceKey = serviceKey
            cacheModel.data = roomData
            cacheModel.blockId = roomData.localBlockId
            cacheModel.blockType = roomData.type
            // Page size follows the initial message count, with a minimum of 20: 5 messages give
            // 20 and 35 give 35. A null list leaves the BlockCacheModel default.
            roomData.messageList?.let {
                cacheModel.messagePageSize = it.size
                if (cacheModel.messagePageSize < defaultMessagePageSize) {
                    cacheModel.messagePageSize = defaultMessagePageSize
                }
            }
            logI { "default message page size = ${cacheModel.messagePageSize}" }
            servicePool[uniqueKey] = cacheModel
        }

        // 状态为1或3时, 需要通过BlockDataLoaderFactory拉一下房间的数据
        if (cacheModel.state == 3 || cacheModel.state == 1) {
            // A loader starts only for state 1 or 3. Moving to state 2 stops a repeat call for the
            // same key from starting a second loader. If the factory returns null, the state is
            // kept and a later call tries again.
            val dataLoader= BlockDataLoaderFactory.create(cacheModel.blockId, roomData.type, cacheModel.data, serviceKey)
            if (dataLoader != null) {
                // handleLoaderResult finds the cache entry through this tag, so it must be the
                // same uniqueKey used in servicePool.
                dataLoader.tag = uniqueKey
                // 启动数据加载
                dataLoader.startLoading(scope)
                dataLoader.setCallback(this)
                cacheModel.state = 2
            }
        }

        return cacheModel.data
    }

    // 拿到全部service的缓存数据
    fun getServiceCache(): HashMap<String, HashMap<String, BlockCacheModel>> {
        // Returns the live map, so any change the caller makes changes the cache.
        return serviceCache
    }

    // 根据 serviceKey 拿到某个service的cache信息
    fun getServiceMap(serviceKey: String): HashMap<String, BlockCacheModel>? {
        return serviceCache[serviceKey]
    }

    // 根据id 拿到每个数据的cache信息
    fun getCacheModel(serviceKey: String, id: String): BlockCacheModel? {
        val servicePool = serviceCache[serviceKey]
        if (servicePool == null) {
            return null
        }
        return servicePool[id]
    }

    // 删除某个service的缓存
    fun removeServiceCache(serviceKey: String) {
        serviceCache.remove(serviceKey)
    }

    // 重新加载某个缓存的数据
    fun refreshCacheData(
        serviceKey: String,
        cacheModel: BlockCacheModel?,
        callback: IDataLoaderCallback,
        scope: CoroutineScope,
        onlyNeedRefresh: Int = 0,
        strategy: LoaderStrategy = LoaderStrategy.NORMAL
    ) {
        logI(tag = "enterroom") { "refreshCacheData, id = ${cacheModel?.blockId}" }
        if (cacheModel != null) {
            // A model without room data returns without creating a loader.
            val roomData = cacheModel.data ?: return

            val blockType = roomData.type
            val dataLoader = BlockDataLoaderFactory.create(
                cacheModel.blockId,
                blockType,
                cacheModel.data,
                serviceKey,
                strategy
            )
            if (dataLoader != null) {
                dataLoader.startLoading(scope)
                // onlyRefresh is set only on funding loaders, and only after startLoading has been
                // called.
                if (dataLoader is FundingBlockDataLoader) {
                    dataLoader.onlyRefresh = onlyNeedRefresh
                }
                // Results go to the given callback. They reach this cache only if that callback
                // passes them on to onLoaderFinished here.
                dataLoader.setCallback(callback)
            }
        }
    }

    override fun onLoaderFinished(
        serviceKey: String,
        blockId: String,
        state: Int,
        loader: AbstractBlockDataLoader<*>,
        data: Any?
    ) {
        handleLoaderResult(serviceKey, blockId, state, loader, data)
    }

    /**
     * 将BlockDataLoader加载的异步类型成功或者失败的结果更新到缓存, 并进行页面刷新
     **/
    private fun handleLoaderResult(
        serviceKey: String, uniqueKey: String, state: Int,
        loaderType: AbstractBlockDataLoader<*>, data: Any?
    ) {
        // If removeServiceCache ran while a load was in flight, the service pool is gone and the
        // result is ignored.
        val servicePool = serviceCache[serviceKey] ?: return
        // The entry is found by the loader's tag, not by the uniqueKey argument; an entry removed
        // in the meantime ends the call silently.
        val cache = servicePool.get(loaderType.tag)
        if (cache == null) {
            return
        }
        logI { "BlockDataLoaderManager, cache loader finish, start to notify -  " + "$uniqueKey, $cache, type = ${cache.blockType}, old state = ${cache.state}, new state = $state, $this" }
        // A repeated report of the same state does nothing. Only a change to state 0 stores data
        // and notifies; any other new state is recorded without notifying.
        if (cache.state != state) {
            cache.state = state
            // 成功情况下
            if (cache.state == 0) {
                // A null room type counts as catHouse (1). Null data leaves the stored detail as
                // it is, while data of the wrong class is stored as null because of the as? cast.
                when (cache.data?.type ?: 1) {
                    1 -> {
                        // catHouse
                        if (data != null) {
                            cache.data?.catHouseDetail = data as? CatHouseDetail
                        }
                    }
                    2, 3 -> {
                        // feed
                        if (data != null) {
                            cache.data?.feedDetail = data as? PetUserFeedDetail
                        }
                    }
                    4 -> {
                        // funding
                        if (data != null) {
                            cache.data?.fundingDetail = data as? PetUserFundingDetail
                        }
                    }
                    5 -> {
                        // Type 5 picks the target field by templateKey; any other key stores
                        // nothing, but the UI is still notified.
                        if (cache.data?.templateKey == "applyCatHouse") {
                            if (data != null) {
                                cache.data?.applyCatHeroDetail = data as? PetBlockApplyCatHeroDetail
                            }
                        } else if (cache.data?.templateKey == "recommendOfSubCatHouse") {
                            if (data != null) {
                                cache.data?.recommendCatHouseDetail = data as? PetRecommendCatHouseData
                            }
                        }
                    }
                    else -> {
                        // Unknown types store no data and only record the new state as
                        // lastNotifyUIState.
                        cache.lastNotifyUIState = cache.state
                    }
                }
                // 通知UI
                val notifyCall = notifyCallback
                // The UI receives the loader's reported key, the cache tag, the room type (0 when
                // there is no data) and the raw result.
                notifyCall?.invoke(
                    uniqueKey,
                    loaderType.tag,
                    cache.data?.type ?: 0,
                    data
                )
            }
        }
    }

}
