/*
 * Pages a list of feed rooms in from the server, caches each room, and tracks which room the user
 * has entered. List loads go through loadNextPage and store rooms via BlockDataLoaderManager under
 * this instance's serviceKey; every UI-facing result is posted to the main thread through
 * runOnUIThread. Entering a room through dispatchRoomData leaves the previous room, reports the
 * view, sends an enter event and refreshes the cached room; loader results and chat messages reach
 * the UI only for currentBlockId. Sending, uploads, muting, subscribing and reports are forwarded
 * to PetLiveFeedService. release must run before calls that need context or user identity, and
 * startRefresh tears the listeners and scope down.
 */
package com.hello.pet.livefeed.dataservice

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.chat.BlockMessageSender
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.chat.ICatHouseChatMessage
import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.BlockDataLoaderManager
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.dataloader.core.LoaderStrategy
import com.hello.pet.livefeed.dataservice.model.AuthorizedCardInfo
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.CatHouseDetail
import com.hello.pet.livefeed.dataservice.model.GoPositionStatus
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.livefeed.dataservice.model.PetMockVideoMessageData
import com.hello.pet.livefeed.dataservice.model.PetStreamLinkV2Data
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.feed.PetFeedManager
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.BlockMessageDetailRequest
import com.hello.pet.livefeed.repo.request.BlockPreloadListRequest
import com.hello.pet.livefeed.repo.request.CatHouseAudioMuteRequest
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.livefeed.repo.request.CatHouseStreamLinkRequestV2
import com.hello.pet.livefeed.repo.request.CatHouseSubscribeRequest
import com.hello.pet.livefeed.repo.request.PetCloseStockFoodRequest
import com.hello.pet.livefeed.repo.request.PetFlowPictureVideoEnterRequest
import com.hello.pet.livefeed.repo.request.PetGeneralFlowReportRequest
import com.hello.pet.livefeed.repo.request.PetGeneralReportRequest
import com.hello.pet.livefeed.repo.request.PetPreFeedCancelRequest
import com.hello.pet.livefeed.repo.request.PetPreFeedRequest
import com.hello.pet.livefeed.repo.request.ReportWatchedRequest
import com.hello.pet.livefeed.repo.request.SubscribePreloadListRequest
import com.hello.pet.livefeed.repo.service.PetLiveFeedService
import com.hello.pet.media.tool.PetWaterMarkHelper
import com.hello.pet.support.scope.PetScope
import com.hello.pet.support.servicemanager.IPetDataService
import com.hello.pet.support.servicemanager.IPetRequestCallback
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.hello.pet.support.utils.LocationUtils
import com.hello.pet.support.utils.PetAppUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.routerprotocol.service.postcard.service.UploadStateListener
import com.pet.circle.main.upload.FileUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.HashMap
import java.util.UUID

/**
 * pageSize is the size of each list request. A serviceType of 1 loads the subscribed-room list and
 * any other value loads the block preload list. A serviceType of 2 also enables unexposed-stream
 * tracking and skips view reports for type 1 blocks.
 */
class BlockDataMainService(
        val pageSize: Int,
        val liveCacheSize: Int,
        val serviceType: Int,
) : IBlockDataService, ICatHouseChatMessage, IPetDataService {

    /**
     * Holds the application context stored by release. It stays null until then, and
     * sendCatHouseMessage, sendChatMessage and the login re-init all depend on it.
     */
    internal var context: Context? = null
    /**
     * recTraceId and source are set by setRoomKey and copied into every preload and watched
     * request.
     */
    private var recTraceId: String? = null
    private var source: String? = null
    /**
     * Holds the listener of the room last entered through dispatchRoomData. onMessage pushes chat
     * and socket updates to it, and startRefresh clears it.
     */
    internal var dataChangeCallback: ((PetRoomSubDataType, Any?) -> Unit)? = null
    private var currentRoom: BlockRoomData? = null
    /**
     * currentBlockType and previousBlockType hold the entered room's type and the prior room's
     * type. previousBlockType decides how that prior room is left.
     */
    internal var currentBlockType: Int = 0
    private var previousBlockType: Int = 0
    /**
     * Holds the last in-range position passed to getPositionStatus and is reset to 0 when page 1
     * loads. getPageCount returns this value.
     */
    private var position: Int = 0
    /**
     * Stores the filter map of the latest loadBlockRooms call.
     */
    private var prefixMap: HashMap<String, String>? = null

    internal val liveFeedService: PetLiveFeedService = PetLiveFeedNetClient.createPetLiveFeedService()

    /**
     * Set by init: empty when no user is logged in, otherwise the id stored in shared preferences.
     */
    internal var userId = ""

    /**
     * Holds the rooms in display order. A room's position field is expected to match its index
     * here, as try2LoadLiveStream reads neighbours by position + 1.
     */
    private var blockRoomDataList = arrayListOf<BlockRoomData>()

    // 用户设备id
    internal var deviceId: String = ""

    /**
     * currentBlockId is the localBlockId of the entered room, used to filter loader callbacks and
     * socket messages. lastBlockId is the room to leave on the next enter.
     */
    private var currentBlockId: String = ""

    private var lastBlockId: String = ""

    /**
     * Holds the last page loaded successfully. It is reset to 1 by any first-page load, and
     * loadRooms requests this value plus one.
     */
    internal var currentPageIndex: Int = 1

    /**
     * Reset to -1 by loadRoomsByParams.
     */
    internal var lastLoadedIndex: Int = -1

    /**
     * Set through setForeground. While true, loadDefaultBlockRooms and loadBlockRooms return a
     * fallback result and start no request.
     */
    private var isInterruptBlockList: Boolean = false

    private var blockDataLoaderManager = BlockDataLoaderManager.instance

    private var catHouseChatManager = CatHouseChatManager.getInstance()

    /**
     * The load guards in loadBlockRooms, loadRoomsByParams and loadRooms reject a new load while
     * this is LOADING. It is volatile because loadNextPage writes it and other threads read it.
     */
    @Volatile
    override var loadingState: PetLoadingState = PetLoadingState.SUCCESS
        internal set

    /**
     * A random key unique to each instance. It keys this service's room cache in
     * BlockDataLoaderManager and its flag in blockNotifyMap, so two instances never share cached
     * rooms.
     */
    private var serviceKey = UUID.randomUUID().toString()

    /**
     * Every request and every main-thread post runs in this scope, so cancelling it in
     * startRefresh stops them all.
     */
    private var scope = PetScope()

    /**
     * Maps catHouseId to stream link for live rooms that came with a link on the first page but
     * have not been entered. stop sends the remaining keys to the server.
     */
    internal var unExposureCatHouseIds = HashMap<String, String?>()

    /**
     * Read from the A/B config at construction. When false, stop sends nothing.
     */
    private var isSaveFlowOpen = true

    /**
     * Resolved on first access, so the account service is looked up only when the observer is
     * registered or removed.
     */
    private val accountServiceLazy = lazy { accountServiceProvider() }

    private lateinit var loginObserver: IAccountService.Observer

    init {
        // Registers this instance in the shared notify map as unchanged, so isBlockWillChanged
        // returns false until a refresh or notifyBlockRoomWillChange sets it.
        blockNotifyMap[serviceKey] = false
        // The config reader may return null. The elvis falls back to true, so the flow is on
        // unless the config turns it off.
        isSaveFlowOpen = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("live").getBoolean("pet_live_save_flow", true) ?: true
        Log.d(TAG, "isSaveFlowOpen = $isSaveFlowOpen")

        // The loader manager is a shared instance, so each new service replaces the callback.
        // Finished loads are matched by blockId, and a result for a room other than currentBlockId
        // is dropped, so a late load for a room the user already left never reaches the UI.
        blockDataLoaderManager.setCallback { blockId, mapKey, blockType, result ->
            Logger.debugTagged(TAG, "【Loader】- " + " finish callback = $blockId, $blockType，current block = $currentBlockId")
            val model = blockDataLoaderManager.getCacheModel(serviceKey, mapKey)
            if (currentBlockId == blockId) {
                runOnUIThread(RoomDataNotifier(result, this, model))
            }
        }

        // On login success or logout, re-runs init so userId and the watermark follow the new
        // account. Before release sets context, both events do nothing.
        loginObserver = object : IAccountService.Observer {
            override fun onLoginSuccess() {
                context?.let { init(it) }
            }

            override fun onLoginFailure() {

            }

            override fun onLoginCancel() {

            }

            override fun onLogout() {
                context?.let { init(it) }
            }
        }

        // Registration is undone in startRefresh. The chat listener added next is removed there as
        // well.
        accountService?.registerObserver(loginObserver)
        catHouseChatManager.addListener(this)
    }

    /**
     * Goes through the lazy holder, so the provider is called at most once per instance.
     */
    protected val accountService: IAccountService?
        get() = accountServiceLazy.value

    /**
     * Fetches one page and posts the outcome to the main thread. With append set, rooms are cached
     * and added to blockRoomDataList here. Without it, the raw server list goes to the callback
     * untouched, and the caller (loadRoomsByParams) must replace the list itself.
     */
    private fun loadNextPage(loadPageIndex: Int, prefixMap: HashMap<String, String>, append: Boolean, callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) {
        // Set before the coroutine starts, so a second load call made right after this one is
        // already rejected by the guards.
        loadingState = PetLoadingState.LOADING

        scope.launch {
            // The subscribed list sends only page size and page number. Trace id, location,
            // filters and user identity are sent only for the block preload list.
            val blockRoomResult = if (serviceType == 1) {
                val request = SubscribePreloadListRequest().also {
                    it.size = pageSize
                    it.curPage = loadPageIndex
                }
                liveFeedService.fetchSubscribePreloadList(request).await()
            } else {
                val request = BlockPreloadListRequest().also {
                    it.userId = userId
                    it.size = pageSize
                    it.deviceId = deviceId
                    it.recTraceId = recTraceId
                    it.source = source
                    // Sends "1" only when a context is set and fine location is granted, otherwise
                    // "0".
                    it.authorizedState = if (context?.let { LocationUtils.hasFineLocationPermission(it) } == true) "1" else "0"
                }
                Logger.debugTagged("traceid一致性", "BlockPreloadListRequest----" + recTraceId)

                // Filter keys come from the map passed to loadBlockRooms or loadRoomsByParams. An
                // empty map sends none of them.
                if (prefixMap["landingFlag"] == "true") {
                    request.landingFlag = true
                }

                Logger.debug("trace--> loadNextPage mRecTraceId=$recTraceId mRecSource=$source")

                val prefix = prefixMap["catHouseId"]
                val businessId = prefixMap["businessId"]
                val blockType = prefixMap["blockType"]

                // catHouseId takes priority. businessId is sent only when catHouseId is null or
                // empty, never both.
                if (!prefix.isNullOrEmpty()) {
                    request.catHouseId = prefix
                } else {
                    if (!businessId.isNullOrEmpty()) {
                        request.businessId = businessId
                    }
                }

                // Uses toInt, so a blockType value that is not a number throws inside the
                // coroutine.
                if (!blockType.isNullOrEmpty()) {
                    request.blockType = blockType.toInt()
                }

                request.curPage = loadPageIndex
                liveFeedService.fetchBlockPreloadList(request).await()
            }

            Logger.debugTagged(TAG, "new fetchBlockPreloadList, type = $serviceType result = ${blockRoomResult.isSuccess}")

            Logger.debugTagged(TAG, "result = ${blockRoomResult.data}, ${blockRoomResult.data?.javaClass}")
            Logger.debugTagged(TAG, "result class = ${blockRoomResult.data?.javaClass}")

            val appendList = arrayListOf<BlockRoomData>()
            // A failed response leaves the list, the page index and the position unchanged and
            // posts only the failure action.
            if (blockRoomResult.isResponseSuccess()) {
                blockRoomResult.data?.let {it ->
                    if (serviceType == 2 && blockRoomDataList.size == 0) {
                        it.forEach { data ->
                            if (data == null) {
                                return@forEach
                            }
                            Logger.debugTagged("link", "name = " + data?.catHouseName + " id = " + data?.catHouseId + " link = " + data?.streamLink?.length)
                            if (data.isLiveBlock()) {
                                if (!data?.streamLink.isNullOrEmpty()) {
                                    unExposureCatHouseIds[data.catHouseId] = data.streamLink
                                }
                            }
                        }
                    }
                    if (append) {
                        it.forEach { data ->
                            if (data == null) {
                                return@forEach
                            }
                            // cacheRoomData returns the room to keep, or null to drop it. Only
                            // non-null rooms are added, so the list can be shorter than the server
                            // page.
                            val cacheRoomData = blockDataLoaderManager.cacheRoomData(serviceKey, data, scope) ?: return@forEach
                            appendList.add(cacheRoomData)
                        }
                    } else {
                        appendList.addAll(it)
                    }
                }

                // An empty page adds nothing. The success action still runs, with an empty list.
                if (appendList.isNotEmpty() && append) {
                    blockRoomDataList.addAll(appendList)
                }

                // A request for page 0 or 1 counts as page 1 and resets position to 0. For
                // example, loading page 3 sets currentPageIndex to 3 and keeps position.
                if (loadPageIndex <= 1) {
                    setCurrentPageIndex(1)
                    position = 0
                } else {
                    setCurrentPageIndex(loadPageIndex)
                }

                runOnUIThread(LoadNextPageSuccessAction(this@BlockDataMainService, loadPageIndex, callback, appendList))
            } else {
                runOnUIThread(LoadNextPageFailureAction(this@BlockDataMainService, blockRoomResult, callback))
            }
        }
    }

    /**
     * Pre-fetches stream links for up to two rooms after the entered one. For example, entering
     * position 3 of a 5-room list checks position 4, then stops because 5 is past the end.
     * Exceptions are swallowed so prefetching never breaks the enter.
     */
    private fun try2LoadLiveStream(dataEnter: BlockRoomData?) {
        if (dataEnter == null) {
            return
        }
        try {
            //载入两个监控
            Log.d(TAG, "try2LoadLiveStream pos = ${dataEnter.position}")
            //如果当前进入了监控，移出未曝光的缓存
            if (dataEnter.type == 1) {
                // Entering a monitor room counts as exposure, so it no longer goes out in stop's
                // unexposed list.
                unExposureCatHouseIds.remove(dataEnter.catHouseId)
            }
            //下拉两步的房间
            var current: BlockRoomData = dataEnter
            for (i in 2 downTo 1) {
                val nextPos = current.position + 1
                if (nextPos >= blockRoomDataList.size) {
                    break
                }
                val data = blockRoomDataList[nextPos]
                // Rewrites the neighbour's position to its list index, keeping the next step's
                // position + 1 in step with the list.
                data.position = nextPos
                if (data.isLiveBlock()) {
                    // Only live rooms with no link yet are fetched, so rooms that arrived with a
                    // link cost no request.
                    if (data.streamLink.isNullOrEmpty()) {
                        fetchStreamLink(data, 1, LiveStreamLinkCallback(data, this))
                    }
                }
                current = data
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Runs after the enter event has been sent. With no cached model, nothing is refreshed and the
     * callback is not called.
     */
    private fun refreshCacheDataByEnterBlock(dataEnter: BlockRoomData, roomModel: BlockCacheModel?, dataChangeCallback: ((PetRoomSubDataType, Any?) -> Unit)?) {
        if (roomModel == null) {
            return
        }
        Logger.debugTagged(TAG, "${roomModel.lastNotifyUIState}, ${roomModel.state}")
        // -1 clears the online count from the previous socket update until a new onopen or
        // outCatHouse message arrives.
        roomModel.data?.onlineMumberUpdateByTcp = -1
        blockDataLoaderManager.refreshCacheData(serviceKey, roomModel, RefreshCacheDataLoaderCallback(roomModel, this, dataChangeCallback, dataEnter), scope, 0, LoaderStrategy.ENTER_BLOCK)

        // State 4 is a cached model ready to deliver, so the done action is posted now with the
        // cached data without waiting for the refresh. setAutoRefresh forces this state for
        // monitor rooms.
        if (roomModel.state == 4) {
            Logger.debugTagged(TAG, "enter room = ${dataEnter.catHouseId}, callback ${roomModel.data}")

            runOnUIThread(RefreshCacheDataDoneAction(dataChangeCallback, roomModel))
        } else {
            Logger.debugTagged(TAG, "enter room finis id = ${dataEnter.localBlockId}")
        }
    }

    /**
     * Asks for the stream of camera index `index`. On a failed response, no field changes and the
     * callback is never called.
     */
    private fun loadLiveStream(roomData: BlockRoomData?, fromSource: Int?, index: Int?, callback: ((Boolean, String?, Int?) -> Unit)?) {
        if (roomData == null) {
            return
        }
        scope.launch {
            val streamLinkResult = liveFeedService.fetchCatHouseStreamLinkV2(CatHouseStreamLinkRequestV2(roomData.catHouseId, index?:0, userId, fromSource ?: 1)).await()
            if (streamLinkResult.isResponseSuccess()) {

                // When the server marks the link unavailable, it asks again for the next camera
                // index.
                if (streamLinkResult.data != null && streamLinkResult.data.available == false) {
                    //重新请求
                    loadLiveStream(roomData, fromSource, (index?:0) + 1, callback)
                    return@launch
                }

                // A missing link is stored as an empty string, which try2LoadLiveStream treats as
                // needing a fetch.
                roomData.streamLink = streamLinkResult.data?.streamLink ?: ""
                roomData.streamLinkType = streamLinkResult.data?.streamLinkType
                // Stored one-based. For example, index 0 unavailable, then index 1 available,
                // gives streamIndex 2. onMessage applies a stream switch to the link only when
                // streamIndex is 1.
                roomData.streamIndex = (index?:0) + 1

                runOnUIThread(LiveStreamCallback(callback, roomData))
            }
        }
    }

    /**
     * Sends the view report for an entered room, fire and forget.
     */
    private fun reportedWatch(businessId: String, type: Int, advertType: Int, streamType: Int, templateKey: String?) {
        Logger.debugTagged(TAG, "reportedWatch, serviceType = $serviceType, id = $businessId, blockType = $type, streamType = $streamType")

        // With serviceType 2, monitor (type 1) rooms are not reported.
        if (serviceType == 2 && type == 1) {
            return
        }

        // With serviceType 1, only rooms with streamType 2 are reported.
        if (serviceType == 1 && streamType != 2) {
            return
        }

        Logger.debugTagged(TAG, "reportedWatch, check success, start to report， id = $businessId")

        val request = ReportWatchedRequest().also {
            it.userId = userId
            it.deviceId = deviceId
            it.blockType = type
            it.businessId = businessId
            it.advertType = advertType
            it.streamType = streamType
            it.recTraceId = recTraceId
            it.source = source
            it.templateKey = templateKey
        }

        Logger.debug("trace--> mRecTraceId=$recTraceId mRecSource=$source")

        scope.launch {
            liveFeedService.reportWatched(request).await()
        }
    }

    /**
     * Queued on BlockMessageSender as room event 4 for this house. SendEnterCatHouseMessageAction
     * receives the callback, which refreshCacheDataByEnterBlock supplies.
     */
    private fun sendEnterCatHouseMessage(blockType: Int, houseID: String, houseName: String?, callback: () -> Unit) {
        BlockMessageSender.getInstance().postRoomEvent(houseID, 4, SendEnterCatHouseMessageAction(blockType, houseID, this, callback, houseName))
    }

    private fun sendEnterPictureVideoMessage(houseID: String, businessIdStr: String, streamBlockType: Int?, callback: () -> Unit) {
        // Runs through BlockMessageSender with a blocking execute(), so it must not be on the main
        // thread. The callback also runs when the request throws, so the room cache is still
        // refreshed for this entry.
        BlockMessageSender.getInstance().postRoomEvent(houseID, 4) {
            try {
                // Type 4 is the enter event. leaveBlock sends the same request with type 5 to
                // leave.
                val request = PetFlowPictureVideoEnterRequest().also {
                    it.businessId = businessIdStr
                    it.type = 4
                    it.streamType = streamBlockType
                    it.userId = userId
                    it.deviceId = deviceId
                }
                Logger.debugTagged("分享优化","进入图文直播间参数：" + JSON.toJSONString(request) + "---"+userId+"---"+businessIdStr+ "---"+streamBlockType+ "--"+request.type)
                val response = liveFeedService.enterPetFlowPictureVideo(request).execute()
                callback()
                Logger.debugTagged(TAG, "sendEnterPictureVideoMessage success = $houseID, ，type = $serviceType, ${response.body()}, $userId $deviceId")
            } catch (e: Exception) {
                callback()
            }
        }
    }

    private fun injectTestRoom(blockRoomDataList: MutableList<BlockRoomData>?) {
        if (this.blockRoomDataList.size > 0) {
            return
        }

        if (blockRoomDataList != null && blockRoomDataList.isNotEmpty()) {
            blockRoomDataList[0].also {
                it.catHouseId = "4209170828462915585"
                it.blockCode = "5"
                it.businessId = "4209170828462915585"
                it.type = 5
                it.catHouseName = "真猫屋_mcok优化测试"
                it.templateKey = "recommendOfSubCatHouse"
                it.blockData = BlockData().also { blockData ->
                    blockData.authorizedState = "1"
                    blockData.authorizedCardInfo = AuthorizedCardInfo().also {
                        it.applyText = "当前已有999人订阅，快加入吧!"
                        it.title = "广州市白云区开放中"
                        it.community = "“天山河畔花园”"
                        it.buttonText = "了解更多"
                    }
                }
            }
        }
    }

    /**
     * Posts the task to Dispatchers.Main inside this service's scope, so the task does not run
     * once the scope is cancelled.
     */
    internal fun runOnUIThread(task: () -> Unit) {
        scope.launch(Dispatchers.Main) {
            task()
        }
    }

    /**
     * Handles chat messages of type 13 that carry a report flag, sending their reportData through
     * report with a no-op callback.
     */
    internal fun checkReportMessage(message: BlockChatMessageItemData?) {
        if (message == null) {
            return
        }
        if (message.messageType == 13 && message.reportFlag) {
            // The flag is cleared before sending, so the same message object triggers at most one
            // report.
            message.reportFlag = false
            message.reportData?.let {
                val request = PetGeneralReportRequest().also { request ->
                    request.businessId = it.businessId
                    request.catHouseId = it.catHouseId
                    request.businessType = it.businessType
                    request.userId = it.userId
                }
                report(request, NoOpBooleanCallback)
            }
        }
    }

    private fun onRoomDataUpdated(room: BlockRoomData?) {

    }

    /**
     * Sends through BlockMessageSender with a blocking execute(). If the request throws, the
     * callback is invoked with false.
     */
    private fun doSendMessage(request: CatHouseSendMessageRequest, callback: (Boolean) -> Unit) {
        // Queued per cat house and message type on BlockMessageSender.
        BlockMessageSender.getInstance().postRoomEvent(request.catHouseId, request.type) {
            try {
                val response = liveFeedService.sendCatHouseMessage(request).execute()

                Logger.debugTagged(TAG, "doSendMessage success = $currentBlockId, ${response.body()}")
                // The handler receives the raw response and the caller's callback, and runs on the
                // main thread.
                runOnUIThread(SendMessageResultHandler(response, callback, this))

            } catch (e: Exception) {
                runOnUIThread { callback(false) }
            }
        }
    }

    /**
     * The only writer of currentPageIndex in this class, so page changes show up in the "page" log
     * tag.
     */
    fun setCurrentPageIndex(index: Int) {
        Logger.debugTagged("page", "setCurrentPageIndex = $index")
        currentPageIndex = index
    }

    /**
     * With 10 rooms: position 8 or 9 returns TRIGGER_NEXT_PAGE, because it is within the last two;
     * position 7 returns OK; -1 or 10 returns OUT_RANGE. The stored position changes only for
     * in-range values.
     */
    override fun getPositionStatus(position: Int): GoPositionStatus {

        if (position < 0 || position >= blockRoomDataList.size) {
            return GoPositionStatus.OUT_RANGE
        }

        Logger.debugTagged("page", "goto- goByPosition, service type = $serviceKey, pos = $position, pagesize=" + pageSize)

        this.position = position
        if (this.position >= (blockRoomDataList.size - 2)) {
            return GoPositionStatus.TRIGGER_NEXT_PAGE
        }

        return GoPositionStatus.OK
    }

    override fun registerSubDataListener(
            position: Int,
            dataChangeCallback: ((PetRoomSubDataType, Any?) -> Unit)?
    ) {
        // No bounds check here. The caller must pass an index inside blockRoomDataList, such as
        // one getPositionStatus reported as in range.
        val blockRoomData = blockRoomDataList[position]
        dispatchRoomData(blockRoomData, dataChangeCallback)
    }

    /**
     * Reloads identity: user id, device id and the watermark. It runs from release and again on
     * each login or logout.
     */
    override fun init(context: Context) {
        val userGuid = DBAccessor.getInstance().userAccessor.guid
        // A logged-out user gets an empty userId. The stored pet id is read only when an account
        // guid exists.
        if (userGuid.isNullOrEmpty()) {
            userId = ""
        } else {
            val shareInfoSpHandle = SPHandle.getInstance(context, "sp_miaowa_shareinfo")
            userId = shareInfoSpHandle?.getString("key_miaowa_id") ?: ""
        }
        val infoStr = SPHandle.getInstance(context, "sp_miaowa_shareinfo").getString("key_miaowa_nickname_info")
        PetWaterMarkHelper.getInstance().init(context)
        PetWaterMarkHelper.getInstance().updateWaterMarkerIconByUserInfo(userGuid, infoStr)

        // Pushes the user id to the shared loader manager, so cache loads of every service use the
        // current account.
        BlockDataLoaderManager.updateUserId(userId)

        // Falls back to an empty string when the device identifier is unavailable.
        this.deviceId = PetAppUtils.getDeviceIdentifier(context) ?: ""

        Logger.debugTagged(TAG, "app device id = $deviceId, userguid = $userGuid, pet userid = $userId")
    }

    /**
     * Sets up the service: it starts BlockMessageSender, keeps the application context,
     * initialises the chat manager and runs init. Enter, leave and send work queued on
     * BlockMessageSender depends on the start made here.
     */
    override fun release(c: Context) {
        Logger.debugTagged(TAG, "init data service = $c")
        BlockMessageSender.getInstance().start()
        val applicationContext = c.applicationContext
        this.context = applicationContext
        catHouseChatManager.init(applicationContext!!)
        init(this.context!!)
    }

    /**
     * Returns the live list, not a copy, so later loads and refreshes change what the caller
     * holds.
     */
    override fun getRoomList(): List<BlockRoomData> = blockRoomDataList

    override fun getCurrentIndex(): Int = currentPageIndex

    /**
     * Returns the last in-range position recorded by getPositionStatus, not a count of pages.
     */
    override fun getPageCount(): Int = position

    /**
     * 加载默认底层数据
     */
    override fun loadDefaultBlockRooms(context: Context, callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) {
        Log.d("pet1", "startLoadBlockData = $serviceType, isIntteruptBlockList = $isInterruptBlockList")
        if (isInterruptBlockList) {
            runOnUIThread(StartLoadBlockDataFallback(callback))
            return
        }

        loadBlockRooms(context, HashMap(), callback)
    }

    /**
     * 根据标识加载数据
     */
    override fun loadBlockRooms(context: Context, map: HashMap<String, String>, callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) {
        Log.d("pet1", "startLoadBlockDataWithPrefix = $serviceType, isIntteruptBlockList = $isInterruptBlockList")

        if (isInterruptBlockList) {
            runOnUIThread(StartLoadBlockDataWithPrefixFirst(callback))
            return
        }

        if (loadingState == PetLoadingState.LOADING) {
            runOnUIThread(StartLoadBlockDataWithPrefixSecond(callback))
            return
        }

        // Stored even though the load itself uses the map argument.
        prefixMap = map

        Logger.debugTagged(TAG, "my user id = $userId, deviceId = $deviceId")

        loadNextPage(1, map, true, callback)
    }

    override fun getServiceName(): String {
        return "block service"
    }

    /**
     * Routes a socket message to the entered room's listener. The checks run in order: live feed,
     * then nearby tip, then the room id. A message for any other room is only logged.
     */
    override fun onMessage(rawMsg: BlockChatMessageItemData) {
        // A live-feed share matches on feedId, not catHouseId, and the user's own share is
        // ignored.
        val isLiveFeed = currentBlockId == rawMsg.feedId && rawMsg.sockettype == "liveFeed"
        if (isLiveFeed) {
            if (rawMsg.userId == userId) {
                return
            }
            dataChangeCallback?.invoke(PetRoomSubDataType.DATA_CHANGE_VIDEO_PICTURE_SHARE, rawMsg)
            return
        }
        // Nearby-house tips go to the listener whatever room is current.
        if (rawMsg.sockettype == "nearCatHouseTip") {
            dataChangeCallback?.invoke(PetRoomSubDataType.NEAR_HAS_CAT_HOUSE_TIP_TYPE, rawMsg)
            return
        }
        if (currentBlockId != rawMsg.catHouseId) {
            Logger.debugTagged(TAG, "onNewMessage id mismatch current =${rawMsg.message} $currentBlockId, catHouseId = ${rawMsg.catHouseId}, $serviceType, $dataChangeCallback")
            return
        }
        // Cache reads and writes happen on the main thread. With no cached model for the room, the
        // message is dropped.
        runOnUIThread {
            val roomModel = blockDataLoaderManager.getCacheModel(serviceKey, rawMsg.catHouseId)

            roomModel?.data?.let {
                val messageList = it.messageList ?: arrayListOf()

                // A stream switch updates the mock-video data. It replaces the room's link only
                // when streamIndex is 1, the first camera loadLiveStream resolved, so a user on
                // another camera keeps that camera.
                if (rawMsg.sockettype == "streamswitch") {
                    val msgType = PetRoomSubDataType.DATA_CHANGE_MOCK_VIDEO_MSG
                    if (it.petMockVideoMessageData == null) {
                        it.petMockVideoMessageData = PetMockVideoMessageData()
                    }
                    it.petMockVideoMessageData?.apply {
                        url = rawMsg.url
                        catHouseId = rawMsg.catHouseId
                        index = rawMsg.index
                        urlType = rawMsg.urlType
                        triggerScene = rawMsg.triggerScene
                    }
                    if (1 == it.streamIndex) {
                        it.streamLink = rawMsg.url ?: ""
                        it.streamLinkType = rawMsg.urlType
                    }
                    dataChangeCallback?.invoke(msgType, rawMsg)
                } else {
                    // One socket payload can hold several messages. Each one goes through
                    // prepareMessage against the room's message list, and a null result drops that
                    // message.
                    CatHouseChatManager.toMessageList(rawMsg).forEach { msgData ->
                        var msgType: PetRoomSubDataType? = null
                        val newMessageData = CatHouseChatManager.prepareMessage(messageList, msgData, true) ?: return@forEach
                        // Chat is any messageType 1 or sockettype "message". A combine message is
                        // sent without being added to the list, and a plain chat is appended.
                        if (newMessageData.messageType == 1 || newMessageData.sockettype == "message") {
                            if (newMessageData.isCombineMessage == true) {
                                msgType = PetRoomSubDataType.USER_CHAT_DATA_COMBINE
                            } else {
                                msgType = PetRoomSubDataType.USER_CHAT_DATA
                                messageList.add(newMessageData)
                            }
                        } else if (newMessageData.sockettype == "onopen") {
                            // onopen and outCatHouse carry the current online count, which
                            // replaces the -1 set on enter.
                            msgType = PetRoomSubDataType.USER_ONOPEN
                            it.onlineMumberUpdateByTcp = newMessageData.onlineUser
                        } else if (newMessageData.sockettype == "emptyPlatePrompt") {
                            msgType = PetRoomSubDataType.USER_EMPTYPLATE
                        } else if (newMessageData.sockettype == "outCatHouse") {
                            msgType = PetRoomSubDataType.USER_OUTHOUSE
                            it.onlineMumberUpdateByTcp = newMessageData.onlineUser
                        } else if (newMessageData.sockettype == "liveFeed") {
                            msgType = PetRoomSubDataType.DATA_CHANGE_VIDEO_PICTURE_SHARE
                        } else if (newMessageData.sockettype == "subscribeCatHouseTip") {
                            msgType = PetRoomSubDataType.DATA_CHANGE_SUBSCRIBE_CATHOUSE_TIP
                        } else if (newMessageData.sockettype == "businessMessage") {
                            msgType = PetRoomSubDataType.DATA_CHANGE_DATA_BUSINESS_MESSAGE
                        } else if (newMessageData.sockettype == "modal") {
                            msgType = PetRoomSubDataType.DATA_CHANGE_DATA_MAN_MODAL
                        }
                        Logger.debugTagged("chat", "tcp new message callback 2 ui = ${newMessageData.message}, nick name ${newMessageData.nickname}, isCombine = ${newMessageData.isCombineMessage} ,type = $msgType")
                        if (msgType == PetRoomSubDataType.USER_CHAT_DATA || msgType == PetRoomSubDataType.USER_CHAT_DATA_COMBINE) {
                        }
                        // Any sockettype not matched above leaves msgType null and the message is
                        // skipped.
                        if (msgType == null) {
                            return@forEach
                        }
                        dataChangeCallback?.invoke(msgType, newMessageData)
                    }
                }
            }
        }
    }

    /**
     * Reloads one cached room's detail and writes it into the room object. A null room or a room
     * with no cached model returns without calling the callback.
     */
    override fun refresh(room: BlockRoomData?, from: Int, callback: (PetLoadingState, BlockRoomData?) -> Unit) {
        Logger.debugTagged(TAG, "refresh room ${room?.catHouseName}")
        if (room == null) {
            return
        }
        val roomModel = blockDataLoaderManager.getCacheModel(serviceKey, room.uniqueKey) ?: return
        blockDataLoaderManager.refreshCacheData(serviceKey, roomModel, object : IDataLoaderCallback {
            override fun onLoaderFinished(serviceKey: String, blockId: String, requestedModel: Int, loader: AbstractBlockDataLoader<*>, data: Any?) {
                // A null loader result posts the failure action, and the room keeps its old
                // detail.
                if (data == null) {
                    runOnUIThread(RefreshLoadFailedAction(callback, room))
                    return
                }
                // The detail type follows the room type: 1 for cat house, 2 and 3 for feed, 4 for
                // funding, and 5 only with the applyCatHouse template. Other types and templates
                // assign nothing but still post success.
                when (room.type) {
                    1 -> {
                        room.catHouseDetail = data as CatHouseDetail
                    }
                    2, 3 -> {
                        room.feedDetail = data as PetUserFeedDetail
                    }
                    4 -> {
                        room.fundingDetail = data as PetUserFundingDetail
                    }
                    5 -> {
                        if (room.templateKey == "applyCatHouse") {
                            room.applyCatHeroDetail = data as PetBlockApplyCatHeroDetail
                        }
                    }
                }
                runOnUIThread(RefreshLoadSuccessAction(callback, room))
            }
        }, scope, from)
    }

    /**
     * Always starts at camera index 0. loadLiveStream moves to higher indices while the server
     * reports a link unavailable.
     */
    override fun fetchStreamLink(room: BlockRoomData?, fromSource: Int?, callback: ((Boolean, String?, Int?) -> Unit)?) {
        loadLiveStream(room, fromSource, 0, callback)
    }

    /**
     * Enters a room. It refreshes the feed manager, prefetches neighbour streams, leaves the
     * previous room, reports the view, sends the enter event and refreshes the cache. Repeating an
     * enter for the same unchanged monitor room stops after the prefetch.
     */
    override fun dispatchRoomData(roomData: BlockRoomData?, callback: ((PetRoomSubDataType, Any?) -> Unit)?) {
        Logger.debugTagged(TAG, "goto- enter block id = ${roomData?.catHouseId}, ${roomData?.catHouseName}, service type = $serviceType, stream type = ${roomData?.streamType}, position = ${roomData?.position}")
        Logger.debugTagged("分享优化","进入房间goto- enter businessId id = ${roomData?.businessId}, ${roomData?.catHouseName}, service type = $serviceType, stream type = ${roomData?.streamType}, position = ${roomData?.position}")

        // Runs before the null check, so a null room still refreshes the feed manager.
        PetFeedManager.getInstance().initFeed(this.context,this.userId)

        if (roomData == null) {
            return
        }

        // Models are looked up by uniqueKey, while currentBlockId and the loader callback use
        // localBlockId.
        val roomModel = blockDataLoaderManager.getCacheModel(serviceKey, roomData.uniqueKey)
        // The room counts as changed when a refresh or notifyBlockRoomWillChange raised this
        // service's flag, or when the cached model is in state 2. Either one forces a full
        // re-enter of the same room.
        var blockUnchanged = !isBlockWillChanged(serviceKey)

        if (roomModel != null && roomModel.state == 2) {
            blockUnchanged = false
        }
        //判断当前是否要载入监控直播
        try2LoadLiveStream(roomData)

        //如果当前的对象与之前相同，且对象没变化，则取消之后的逻辑
        if (roomData.type == 1 && currentBlockId == roomData.localBlockId && blockUnchanged) {
            Logger.debugTagged(TAG, "enterBlock, isBlockWillChanged = " + isBlockWillChanged(serviceKey) + ", state = ${roomModel?.state}"+ " id = " + roomData.catHouseId + ", roomModel " + roomModel + ", ignore")
            return
        }

        // Clears the flag once the enter goes ahead, so later enters of this room can be skipped
        // again.
        blockNotifyMap[serviceKey] = false

        // Set before leaveBlock, so its checkSame test compares the previous room with the one
        // being entered.
        currentBlockId = roomData.localBlockId

        // On the first enter, lastBlockId is empty and leaveBlock returns at once. Picture/video
        // rooms are left by business id, and checkSame is off for them.
        when (previousBlockType) {
            2, 3 -> {
                leaveBlock(lastBlockId, previousBlockType, false, lastBlockId)
            }
            else -> {
                //checkSame：上一个房间与当前房间相同时不触发离开
                leaveBlock(lastBlockId, previousBlockType, true)
            }
        }

        // The listener is replaced only on a real enter. A skipped re-enter keeps the current
        // listener.
        currentBlockType = roomData.type

        this.dataChangeCallback = callback

        // A positive advertType on blockData overrides the advert's. For example, advert 3 with
        // blockData 0 gives 3, and advert 3 with blockData 2 gives 2.
        var advertType = roomData.advert?.advertType ?: 0
        if ((roomData.blockData?.advertType ?: 0) > 0) {
            advertType = roomData.blockData?.advertType ?: 0
        }
        currentRoom = roomData

        //advertType 为 6 时不上报进入
        val skipReport = roomData.blockData?.advertType == 6

        // A room whose blockData advertType is 6 is not reported.
        if (!skipReport) {
            reportedWatch(roomData.businessId, currentBlockType, advertType, roomData.streamType, roomData.templateKey)
        }

        // Monitor and picture/video rooms refresh the cache only after their enter event has been
        // sent. Any other type refreshes at once.
        when (currentBlockType) {
            1 -> {
                sendEnterCatHouseMessage(roomData.type, roomData.catHouseId, roomData.catHouseName) {
                    refreshCacheDataByEnterBlock(roomData, roomModel, callback)
                }
            }

            2, 3 -> {
                sendEnterPictureVideoMessage(roomData.businessId, roomData.businessId, roomData.type) {
                    refreshCacheDataByEnterBlock(roomData, roomModel, callback)
                }
            }

            else -> {
                refreshCacheDataByEnterBlock(roomData, roomModel, callback)
            }
        }

        // Remembers this room so the next dispatchRoomData can leave it.
        lastBlockId = currentBlockId
        previousBlockType = currentBlockType
        Logger.debugTagged(TAG, "enter room = catHouseId = ${roomData.catHouseId}, businessId = ${roomData.businessId}, blockType = ${currentBlockType}, serviceKey = $serviceKey, currentBlockId = $currentBlockId, roomModel = $roomModel")
    }

    /**
     * Sends a message whose media may be a local file. It fails at once with false when there is
     * no context or no mediaInfo.
     */
    override fun sendCatHouseMessage(request: CatHouseSendMessageRequest, callback: (Boolean) -> Unit) {
        val safeContext = this.context
        if (safeContext == null || request.mediaInfo == null) {
            callback.invoke(false)
            return
        }

        var file: File? = null
        val sendData = request
        val mediaInfo = sendData.mediaInfo!!

        // mediaInfo.url is read as a local path. It counts as an upload only when that file
        // exists, and otherwise the request is sent as it stands.
        if (!mediaInfo.url.isNullOrEmpty()) {
            file = File(mediaInfo.url)
        }

        // The message always goes to the room currently entered, whatever catHouseId the caller
        // set.
        sendData.catHouseId = currentBlockId
        sendData.userId = userId
        sendData.deviceId = deviceId

        if (file != null && file.exists()) {
            FileUploader.uploadFileWithSuffix(safeContext, "miaowa_videos", file.path, object : UploadStateListener {
                // The uploaded path replaces the local one and sets the media type to 2 before the
                // send.
                override fun uploadSuccess(path: String) {
                    sendData.mediaInfo?.let {
                        it.url = path
                        it.type = 2
                    }
                    doSendMessage(sendData, callback)
                }

                override fun asyncTaskLaunched(ossAsyncTask: OSSAsyncTask<PutObjectResult>?) {

                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long, percent: Int) {

                }

                // A failed upload reports the failure on the main thread, and no message is sent.
                override fun uploadFailure(e: Exception) {
                    runOnUIThread(UploadFailureAction(callback))
                }
            })
        } else {
            doSendMessage(sendData, callback)
        }
    }

    /**
     * The work is handed to generalFlowReport with this service and runs in the service scope.
     */
    override fun reportFlow(request: PetGeneralFlowReportRequest, callback: (Boolean) -> Unit) {
        scope.launch {
            generalFlowReport(request, this@BlockDataMainService)
        }
    }

    /**
     * The work is handed to generalReport with this service and runs in the service scope.
     */
    override fun report(request: PetGeneralReportRequest, callback: (Boolean) -> Unit) {
        scope.launch {
            generalReport(request, this@BlockDataMainService)
        }
    }

    /**
     * Sends the leave event for a room. An empty id does nothing, and room types other than 1, 2
     * and 3 send nothing.
     */
    override fun leaveBlock(enterHouseID: String?, blockType: Int, checkSame: Boolean, id: String?) {
        Logger.debugTagged("分享优化","离开房间-enterHouseID-$enterHouseID--blockType:-$blockType--id:$id")
        if (enterHouseID.isNullOrEmpty()) {
            return
        }
        Logger.debugTagged(TAG, "leaveBlock $enterHouseID, current = $currentBlockId, checksame = $checkSame")
        when (blockType) {
            1 -> {
                //checkSame 时，与当前房间相同则不触发离开
                if (checkSame) {
                    if (enterHouseID == currentBlockId) {
                        return
                    }
                }
                // Queued as room event 5. Nothing in this method waits for it or reports its
                // outcome.
                BlockMessageSender.getInstance().postRoomEvent(enterHouseID, 5, LeaveBlockAction(blockType, enterHouseID, this))
            }
            2, 3 -> {
                // Picture/video rooms are left by id, with the room type sent as streamType.
                // Errors are swallowed.
                BlockMessageSender.getInstance().postRoomEvent(id, 5) {
                    try {
                        val request = PetFlowPictureVideoEnterRequest().also {
                            it.type = 5
                            it.businessId = id
                            it.streamType = blockType
                            it.userId = userId
                            it.deviceId = deviceId
                        }
                        Logger.debugTagged("分享优化","离开直播间参数："+ JSON.toJSONString(request))
                        val response = liveFeedService.enterPetFlowPictureVideo(request).execute()

                        Logger.debugTagged(TAG, "sendEnterCatHouseMessage leave block room success = $enterHouseID, ${response.body()}")
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Sends a pre-feed request for the house, stamped with the current time in milliseconds. The
     * callback gets true on success, and on failure it is never called.
     */
    override fun fetchRoomStatus(houseID: String, mockFeed: Int?, callback: ((Any?) -> Unit)?) {
        scope.launch {
            val result = liveFeedService.preFeedPet(
                PetPreFeedRequest(
                    houseID, mockFeed,
                    System.currentTimeMillis().toString()
                )
            ).await()

            if (result.isSuccess) {
                callback?.invoke(true)
            }

        }
    }

    override fun fetchStreamLinkV2(
        houseID: String,
        fromSource: Int?,
        callback: (Boolean, PetStreamLinkV2Data?) -> Unit
    ) {
        // Switching cameras needs a cached model, and its current streamIndex is handed to the
        // switch action. With no model, the callback is never called.
        val room = blockDataLoaderManager.getCacheModel(serviceKey, houseID)
        room?.data?.let {
            val streamIndex = it.streamIndex
            scope.launch {
                SwitchCatHouseCameraAction(streamIndex, this@BlockDataMainService, it, fromSource, callback).run()
            }
        }
    }

    /**
     * Only affects requests built after this call.
     */
    override fun setRoomKey(traceid: String?, source: String?) {
        recTraceId = traceid
        this.source = source

    }

    /**
     * Cancels a pre-feed stamped with the current time. The callback is called only on success.
     */
    override fun preFeedCancel(houseID: String, callback: ((Any?) -> Unit)?) {
        scope.launch {
            val result = liveFeedService.cancelPetPreFeed(
                    PetPreFeedCancelRequest(
                        houseID,
                        System.currentTimeMillis().toString()
                    )
            ).await()

            if (result.isSuccess) {
                Logger.debugTagged("mock视频", "预投喂取消--" + result.msg)
                callback?.invoke(true)
            }

        }
    }

    /**
     * Fetches a single chat message by id. The posted callback gets the raw response whether or
     * not it succeeded.
     */
    override fun loadChatMessage(
        msgId: String,
        callback: (PetLoadingState, BlockChatMessageItemData?) -> Unit
    ) {
        val request = BlockMessageDetailRequest().also { it.messageId = msgId }
        scope.launch {
            val blockMessageDetailResponse = liveFeedService.fetchBlockMessageDetail(request).await()
            runOnUIThread(MessageByIdCallback(blockMessageDetailResponse, callback))
        }
    }

    /**
     * Replaces the whole list with a fresh page 1 built from persistMap. Rejected while another
     * load is running.
     */
    override fun loadRoomsByParams(persistMap: HashMap<String, String>?, callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) {
        if (loadingState == PetLoadingState.LOADING) {
            runOnUIThread(RefreshAllDuplicateAction(callback))
            return
        }

        Logger.debugTagged(TAG, "refresh all $serviceType")

        // Marks this service's rooms as changed, so the next dispatchRoomData re-enters even the
        // same monitor room.
        blockNotifyMap[serviceKey] = true

        lastLoadedIndex = -1

        // Loads without append, so loadNextPage neither caches nor adds rooms, and the old list
        // stays visible until this callback swaps it.
        loadNextPage(1, persistMap ?: HashMap(), false) { state, append ->
            Logger.debugTagged("DataService", "refreshAll state = $state, append = $append")
            if (state == PetLoadingState.SUCCESS) {
                // The old list, the unexposed ids and this service's whole cache are cleared only
                // after the new page arrived successfully.
                blockRoomDataList.clear()
                unExposureCatHouseIds.clear()

                blockDataLoaderManager.removeServiceCache(serviceKey)

                // A success with no data leaves the list empty and never calls the caller's
                // callback.
                if (append == null) {
                    return@loadNextPage
                }
                val appendList = arrayListOf<BlockRoomData>()
                // The list was just cleared, so with serviceType 2 this refills the unexposed ids
                // from the new page.
                if (serviceType == 2 && blockRoomDataList.size == 0) {
                    append.forEach { data ->
                        Logger.debugTagged("link", "name = " + data.catHouseName + " id = " + data.catHouseId + " link = " + data.streamLink?.length)
                        if (data.isLiveBlock()) {
                            if (!data?.streamLink.isNullOrEmpty()) {
                                unExposureCatHouseIds[data.catHouseId] = data.streamLink
                            }
                        }
                    }
                }

                // Rooms that cacheRoomData rejects with null are left out of the new list.
                append.forEach {
                    val room = blockDataLoaderManager.cacheRoomData(serviceKey, it, scope) ?: return@forEach
                    appendList.add(room)
                }

                blockRoomDataList.addAll(appendList)

                runOnUIThread(RefreshAllResultAction(callback, state, appendList))

            } else {
                // On failure, the old list and cache remain and only the state goes to the caller.
                runOnUIThread(RefreshAllStateAction(callback, state))
            }
        }
    }

    /**
     * Appends the page after currentPageIndex. For example, with currentPageIndex 2, page 3 is
     * requested and becomes current on success.
     */
    override fun loadRooms(callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) {
        if (loadingState == PetLoadingState.LOADING) {
            runOnUIThread(DuplicateRoomLoadCallback(callback))
            return
        }
        loadNextPage(currentPageIndex + 1, HashMap(), true, callback)
    }

    /**
     * Setting true blocks the loads in loadDefaultBlockRooms and loadBlockRooms.
     */
    override fun setForeground(isForeground: Boolean) {
        isInterruptBlockList = isForeground
    }

    companion object {

        /**
         * 通知所有服务：房间数据将要变更
         */
        fun notifyBlockRoomWillChange(from: String?) {
            // Sets the flag of every live instance, so each service fully re-enters its next room.
            blockNotifyMap.keys.forEach {
                blockNotifyMap[it] = true
            }
            Logger.debugTagged(TAG, "goto- notifyBlockRoomWillChange from = $from")
        }

        /**
         * Unknown keys, such as an instance never built, read as false.
         */
        fun isBlockWillChanged(key: String): Boolean {
            return blockNotifyMap[key] ?: false
        }

        val TAG = "DataService"

        /**
         * Shared by all instances and keyed by serviceKey. Entries are added in init and never
         * removed here.
         */
        private var blockNotifyMap = HashMap<String, Boolean>()
    }

    /**
     * Sets audio mute for monitor rooms. The value is saved to preferences, each cached monitor
     * model is updated, and the server request follows.
     */
    override fun setAutoRefresh(mute: Boolean, callback: (Any?) -> Unit) {

        SPHandle.getInstance(context).putBoolean2("pet_live_audio_mute_key", mute)

        val map = blockDataLoaderManager.getServiceMap(serviceKey)

        // Each cached monitor model is flagged muted and set to state 4, so entering it delivers
        // the cached data at once with the new mute value.
        map?.entries?.forEach {
            if (it.value.blockType == 1) {
                it.value?.data?.catHouseDetail?.liteInfo?.isMuted = mute
                it.value.state = 4
            }
        }

        // The result action posts whatever the server returned, success or not.
        scope.launch {
            val result = liveFeedService.muteCatHouseAudio(CatHouseAudioMuteRequest().also {
                it.mute = mute
            }).await()

            result.isResponseSuccess()
            runOnUIThread(AudioMuteResultAction(callback, result))
        }
    }

    /**
     * Loads an older page of chat for a cached room. It does nothing for a null room or a room not
     * in the cache.
     */
    override fun loadChatHistory(room: BlockRoomData?, callback: (PetLoadingState, List<BlockChatMessageItemData>?) -> Unit) {
        if (room == null) {
            return
        }

        val roomModel = blockDataLoaderManager.getCacheModel(serviceKey, room.uniqueKey)
        if (roomModel != null) {

            // State 2 marks a history load already in flight, so the duplicate is answered with
            // its own posted callback.
            if (roomModel.msgUpdateState == 2) {
                runOnUIThread(DuplicateChatLoadCallback(callback))
                return
            }

            roomModel.data?.let {
                val catHouseId = it.catHouseId

                // The page size comes from the room model, and the task receives the model to
                // update.
                val messagePageSize = roomModel.messagePageSize
                scope.launch {
                    LoadMoreBlockChatMessageTask(it, roomModel, this@BlockDataMainService, catHouseId, messagePageSize, callback).run()
                }
            }
        }
    }

    /**
     * Sends chat with an optional image or voice file. Without a context, the callback gets false.
     */
    override fun sendChatMessage(request: CatHouseSendMessageRequest, callback: (Boolean) -> Unit) {
        val androidContext = this.context
        if (androidContext == null) {
            callback.invoke(false)
            return
        }

        var file: File? = null

        var isImage = false

        // The image path is checked first, and a voice path replaces it when present, so only one
        // file is uploaded.
        if (!request.imgPath.isNullOrEmpty()) {
            file = File(request.imgPath)
            isImage = true
        }

        if (!request.voicePath.isNullOrEmpty()) {
            file = File(request.voicePath)
        }

        request.userId = userId
        request.deviceId = deviceId

        // A missing file skips the upload and sends the request with its paths unchanged.
        if (file != null && file.exists()) {
            FileUploader.uploadFileWithSuffix(androidContext, "pet-moments", file.path, object : UploadStateListener {
                override fun uploadSuccess(path: String) {
                    // An uploaded image replaces imgPath and also the media url for type 1 or the
                    // cover for other types. An uploaded voice replaces voicePath.
                    if (isImage) {
                        request.imgPath = path
                        request.mediaInfo?.also {
                            if (it.type == 1) {
                                it.url = path
                            } else {
                                it.cover = path
                            }
                        }
                    } else {
                        request.voicePath = path
                    }
                    doSendMessage(request, callback)
                }

                override fun asyncTaskLaunched(ossAsyncTask: OSSAsyncTask<PutObjectResult>?) {

                }

                override fun onUploadProgress(currentSize: Long, totalSize: Long, percent: Int) {

                }

                override fun uploadFailure(e: Exception) {
                    runOnUIThread(UploadFailureCallback(callback))
                }
            })
        } else {
            doSendMessage(request, callback)
        }
    }

    /**
     * Sends a subscribe request for a cached house. Nothing happens for a house with no cached
     * model or when the response fails.
     */
    override fun queryUserInfo(houseID: String, callback: (Any?) -> Unit) {
        val roomModel = blockDataLoaderManager.getCacheModel(serviceKey, houseID)
        if (roomModel != null) {
            scope.launch {
                val response = liveFeedService.subscribeCatHouse(CatHouseSubscribeRequest().also {
                    it.cathouseid = houseID
                }).await()
                if(response.isResponseSuccess()) {
                    // A response value of 1 means subscribed, and any other value stores false.
                    roomModel.data?.catHouseDetail?.isSubscribe = response.data == 1
                    runOnUIThread(SubscribeCatHouseResultAction(callback, response))
                }
            }
        }
    }

    /**
     * Tears the service down: the room listener is cleared, chat delivery stops, the scope is
     * cancelled and the login observer is removed. Requests in flight and posted UI tasks are
     * dropped.
     */
    override fun startRefresh() {
        this.dataChangeCallback = null
        catHouseChatManager.removeListener(this)
        scope.cancelJob()
        accountService?.unregisterObserver(loginObserver)
    }

    /**
     * Raises the cached subscriber count by one on the client and posts the new total. It posts 0
     * when the room has no cat house detail, and nothing when no model is cached.
     */
    override fun checkStatus(houseID: String, callback: (Boolean, Int?) -> Unit) {
        val room = blockDataLoaderManager.getCacheModel(serviceKey, houseID)
        if (room != null) {
            room.data?.let {
                var subscribeCount = 0
                it.catHouseDetail?.let {  detail ->
                    detail.subscribeCount = detail.subscribeCount + 1
                    subscribeCount = detail.subscribeCount
                }
                runOnUIThread(SubscribeCountCallback(callback, subscribeCount))
            }
        }
    }

    /**
     * Same as loadRoomsByParams with no filters.
     */
    override fun reloadRooms(callback: (PetLoadingState, List<BlockRoomData>?) -> Unit) {
        loadRoomsByParams(null, callback)
    }

    /**
     * Sends a close request for the house's stocked food. On success, the cached stock-food flag
     * is cleared to 0 before the callback is posted.
     */
    override fun cancelRequest(houseID: String, callback: (Any?) -> Unit) {
        val roomModel = blockDataLoaderManager.getCacheModel(serviceKey, houseID)
        if (roomModel != null) {
            scope.launch {
                val response = liveFeedService.closePetStockFood(PetCloseStockFoodRequest().also {
                    it.catHouseId = houseID
                    it.userId = userId
                }).await()

                if(response.isResponseSuccess()) {
                    val liteInfo = roomModel.data?.catHouseDetail?.liteInfo
                    liteInfo?.stockFoodsFlag = 0
                    runOnUIThread(CloseStockFoodCallback(callback, response))
                }
            }
        }
    }

    /**
     * Sends the rooms that were listed but never entered as one type 5 message for the current
     * room. It does nothing when the save flow is off or the set is empty.
     */
    override fun stop() {

        if (!isSaveFlowOpen) {
            return
        }

        Log.d(TAG, "service on stop， ${unExposureCatHouseIds.keys.size}, current = $currentBlockId")

        if (unExposureCatHouseIds.keys.size > 0) {
            // The keys are copied into a list first, so the background send does not read the live
            // map.
            val list = arrayListOf<String>()
            unExposureCatHouseIds.keys.forEach {
                list.add(it)
            }
            // Runs in GlobalScope rather than the service scope, so a later startRefresh does not
            // cancel it. Errors are swallowed.
            GlobalScope.launch {
                try {
                    val request = CatHouseSendMessageRequest(currentBlockType, currentBlockId, 5)
                    request.let {
                        it.userId = userId
                        it.deviceId = deviceId
                        it.unExposureCatHouseIds = list
                        Log.d(TAG, "stop = ${it.unExposureCatHouseIds?.size}")
                        val response = liveFeedService.sendCatHouseMessage(it).execute()
                        Logger.debugTagged(TAG, "sendEnterCatHouseMessage leave block room success = $currentBlockId, ${response.body()}")
                    }
                } catch (e: Exception) {
                }
            }
        }


    }

    /**
     * Handles "sendMessage" and "userReport" in GlobalScope, passing the params and callback to
     * their task. Any other action is ignored, and its callback is never called.
     */
    override fun routerInService(action: String?, params: Map<String, Any?>?, callback: IPetRequestCallback?) {
        when(action) {
            "sendMessage" -> {
                GlobalScope.launch {
                    RouterInServiceSendMessage(params, this@BlockDataMainService, callback, action).run()
                }

            }
            "userReport" -> {
                GlobalScope.launch {
                    RouterInServiceReportUser(params, this@BlockDataMainService, callback, action).run()
                }

            }
        }
    }
}
