/*
 * Serves user-related pet data: profile info, follow and fan lists, subscriptions, blocking,
 * notice settings and new-fan badge counts. Each request launches a coroutine in a PetScope,
 * awaits a MineNetClient HTTP call and reports a PetServiceResult through a callback. The
 * logged-in user's ID is held in mainUserID. It is loaded from shared preferences in init and
 * again on each login, and cleared on logout; isHostState compares against it to choose host or
 * guest requests. Most results are delivered via runOnUIThread on the main dispatcher, but a few
 * callbacks run straight from the coroutine. Profile and cat-house data are cached as fastjson
 * strings in PetDataCache and read back when the device reports no network.
 */
package com.pet.virtual.main.service

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.hello.pet.support.cache.PetDataCache
import com.hello.pet.support.scope.PetScope
import com.hello.pet.support.servicemanager.IPetDataService
import com.hello.pet.support.servicemanager.IPetRequestCallback
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.magiccube.utils.isNotBlankText
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.platform.service.bottomtab.IBottomTabService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.virtual.main.model.api.CanApplyCatCatXiaRequest
import com.pet.virtual.main.model.api.CareRecordsRequest
import com.pet.virtual.main.model.api.ClientUserInfoRequest
import com.pet.virtual.main.model.api.GuestRecommendRequest
import com.pet.virtual.main.model.api.NoticeConfigRequest
import com.pet.virtual.main.model.api.RemindAdoptRequest
import com.pet.virtual.main.model.api.UserBlockRequest
import com.pet.virtual.main.model.api.UserConfigInfoRequest
import com.pet.virtual.main.model.api.UserFansListRequest
import com.pet.virtual.main.model.api.UserFollowListRequest
import com.pet.virtual.main.model.api.UserFollowRequest
import com.pet.virtual.main.model.api.UserInfoRequest
import com.pet.virtual.main.model.api.UserPreferNumberRequest
import com.pet.virtual.main.model.api.UserRecommendListRequest
import com.pet.virtual.main.model.api.UserRelationshipStatisticsRequest
import com.pet.virtual.main.model.api.UserRelationshipStatusRequest
import com.pet.virtual.main.model.entity.AdoptProgressResult
import com.pet.virtual.main.model.entity.CareRecordsResp
import com.pet.virtual.main.model.entity.GuestRecommendResp
import com.pet.virtual.main.model.entity.RelationshipStatisticDetail
import com.pet.virtual.main.model.entity.UserFollowFansDetail
import com.pet.virtual.main.model.entity.UserPreferDetail
import com.pet.virtual.main.model.entity.UserSubscribesDetail
import com.pet.virtual.main.net.MineNetClient
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.utils.NetUtils
import kotlinx.coroutines.Dispatchers
import com.pet.virtual.main.service.cleanAudioOrderPromptInfo as cleanAudioOrderPromptInfoRequest
import com.pet.virtual.main.service.reportClearFansCount as reportClearFansCountRequest
import com.pet.virtual.main.service.requestSubscribeRecords as requestSubscribeRecordsRequest
import com.pet.virtual.main.service.subscribeCatHouse as subscribeCatHouseRequest
import kotlinx.coroutines.launch

/**
 * Implements both the generic IPetDataService contract (getServiceName, routerInService) and the
 * user-specific interface; the instance holds the main-user state that every request method reads.
 */
class PetUserRelativeDataService : IPetDataService, IPetUserRelativeDataService {
    /**
     * Null until init runs; it stores the application context rather than the one passed in, and
     * it is used for preference reads and network checks.
     */
    internal var applicationContext: Context? = null
    /**
     * Network service whose calls return awaitable responses exposing isSuccess and data, and for
     * userInfo also isTokenError.
     */
    internal val mineHttpService = MineNetClient.fetchMineService()
    /**
     * Coroutine scope that every request launches into; runOnUIThread also launches here, with the
     * Main dispatcher.
     */
    private var petScope = PetScope()
    /**
     * ID of the logged-in user; empty before init, after logout or when the preference has no
     * value. Host/guest decisions and many request bodies depend on it.
     */
    internal var mainUserID = ""
    /**
     * Resolved through the router on first use; when it is null, init registers no login observer,
     * so mainUserID is then not refreshed on login nor cleared on logout.
     */
    private val accountService: IAccountService? by lazy {
        HelloRouter.getService(
            IAccountService::class.java
        )
    }


    /**
     * Must be called before any request. It stores the context, reads the current user ID
     * synchronously, then subscribes to login events so the ID is reloaded on each successful
     * login and the caches are wiped on logout.
     */
    fun init(context: Context?) {
        applicationContext = context?.applicationContext
        updateUserInfo()
        accountService?.registerObserver(object : IAccountService.Observer {
            override fun onLoginCancel(){}

            override fun onLoginFailure(){}

            override fun onLoginSuccess() {
                // 登录成功之后，更新用户信息
                updateUserInfo()
            }

            override fun onLogout() {
                clearCacheData()
            }
        })

    }

    private fun updateUserInfo() {
        // Without a context from init there is nothing to read, so mainUserID keeps its current
        // value.
        val context = applicationContext ?: return
        val handle = SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        )
        // A missing handle or key yields an empty ID.
        mainUserID = handle?.getString("key_miaowa_id") ?: ""
    }


    override fun getMainUserID(): String {
        return mainUserID
    }

    /**
     * Forwards the request unchanged and reports SUCCESS or FAILED from isSuccess; data is passed
     * whatever isSuccess says, and may be null.
     */
    override fun requestLoveCatRecords(
        request: CareRecordsRequest,
        callback: (PetServiceResult, CareRecordsResp?) -> Unit
    ) {
        petScope.launch {
            val response = mineHttpService.getCareRecords(careRecordsRequest = request).await()
            runOnUIThread {
                callback(
                    if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                    response.data
                )
            }
        }
    }

    /**
     * Same pattern as requestLoveCatRecords: one awaited call, then the result mapped to SUCCESS
     * or FAILED on the main dispatcher.
     */
    override fun requestGuestRecommendRecords(
        request: GuestRecommendRequest,
        callback: (PetServiceResult, GuestRecommendResp?) -> Unit
    ) {
        petScope.launch {
            val response = mineHttpService.getGuestRecommendList(publishRequest = request).await()
            runOnUIThread {
                callback(
                    if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                    response.data
                )
            }
        }
    }

    override fun requestCatMomentsData(
        pageIndex: Int,
        callback: (
            PetServiceResult,
            List<PetCircleFeedListRecord>?
        ) -> Unit
    ) {
    }

    /**
     * Runs the subscribe request in petScope; the outcome reaches the caller only through the
     * callback, which is handed to the top-level request function.
     */
    override fun subscribeCatHouse(catHouseID: String?, callback: (PetServiceResult) -> Unit) {
        petScope.launch { subscribeCatHouseTask(catHouseID, callback) }
    }

    //订阅群猫屋
    private suspend fun subscribeCatHouseTask(
        catHouseID: String?,
        callback: (PetServiceResult) -> Unit
    ) {
        // The top-level function is imported under an alias because a bare call with this name
        // inside the class would resolve to the member subscribeCatHouse; the subscribe-records,
        // clear-fans-count and audio-order functions are aliased the same way.
        subscribeCatHouseRequest(catHouseID, callback)
    }

    /**
     * Parameter order is reshuffled before delegation: the task and the top-level request take
     * (curPape, pageSize, userId, callback).
     */
    override fun requestSubscribeRecords(
        userId: String?,
        curPape: Int,
        pageSize: Int,
        callback: (PetServiceResult, UserSubscribesDetail?) -> Unit
    ) {
        petScope.launch {
            requestSubscribeRecordsTask(curPape, pageSize, userId, callback)
        }
    }


    private suspend fun requestSubscribeRecordsTask(
        curPape: Int,
        pageSize: Int,
        userId: String?,
        callback: (PetServiceResult, data: UserSubscribesDetail?) -> Unit

    ) {
        requestSubscribeRecordsRequest(curPape, pageSize, userId, callback)
    }


    //查询推荐关注列表
    override fun requestRecommendFollowList(
        userID: String?, curPage: Int, pageSize: Int,
        callback: (PetServiceResult, UserFollowFansDetail?) -> Unit
    ) {
        //非当前登录用户时直接返回空结果
        if (!isHostState(userID)) {
            // This answer is given synchronously on the caller's thread, before any coroutine is
            // launched, with FAILED and a new empty detail object.
            callback(PetServiceResult.FAILED, UserFollowFansDetail())
            return
        }

        petScope.launch {
            queryRecommendList(curPage, pageSize, userID,
                callback)
        }
    }

    /**
     * Because the caller has already checked isHostState, id equals mainUserID when this runs.
     */
    private suspend fun queryRecommendList(
        curPage: Int,
        pageSize: Int,
        id: String?,
        callback: (PetServiceResult, UserFollowFansDetail?) -> Unit
    ) {
        val response = mineHttpService.queryRecommendList(
            UserRecommendListRequest(
                curPage = curPage,
                pageSize = pageSize,
                userId = id
            )
        ).await()
        runOnUIThread {
            callback(
                if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                response.data
            )
        }
    }

    /**
     * Sends mainUserID as userId and the requested profile as viewId; requestUserFansList uses the
     * opposite mapping.
     */
    override fun requestUserFollowList(
        userID: String?, curPape: Int, pageSize: Int,
        callback: (PetServiceResult, UserFollowFansDetail?) -> Unit
    ) {
        petScope.launch {
            val response = mineHttpService.queryFollowList(
                UserFollowListRequest(
                    curPage = curPape,
                    pageSize = pageSize,
                    userId = mainUserID,
                    viewId = userID
                )
            ).await()
            runOnUIThread {
                callback(
                    if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                    response.data
                )
            }
        }
    }

    /**
     * Here the requested profile is userId (null sent as an empty string) and mainUserID is
     * viewId, the reverse of requestUserFollowList.
     */
    override fun requestUserFansList(
        userID: String?, curPape: Int, pageSize: Int,
        callback: (PetServiceResult, UserFollowFansDetail?) -> Unit
    ) {
        petScope.launch {
            val response = mineHttpService.queryFansList(
                UserFansListRequest(
                    curPage = curPape,
                    pageSize = pageSize,
                    userId = userID ?: "",
                    viewId = mainUserID
                )
            ).await()
            runOnUIThread {
                callback(
                    if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                    response.data
                )
            }
        }
    }

    /**
     * Type 1 in the statistics request matches the host branch of getUserInfo; the guest branch
     * there sends 2. The callback runs directly in the petScope coroutine instead of through
     * runOnUIThread.
     */
    override fun getUserFollowFansInfo(
        userID: String?,
        callback: (PetServiceResult, RelationshipStatisticDetail?) -> Unit
    ) {
        petScope.launch {
            val response = mineHttpService.queryRelationshipStatistics(
                UserRelationshipStatisticsRequest(
                    type = 1,
                    userId = userID ?: ""
                )
            ).await()
            callback(
                if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                response.data
            )
        }
    }

    /**
     * A null userID is sent as an empty string. As in getUserFollowFansInfo, the callback is
     * invoked from the coroutine rather than via runOnUIThread.
     */
    override fun getUserPreferInfo(
        userID: String?,
        callback: (PetServiceResult, UserPreferDetail?) -> Unit
    ) {
        petScope.launch {
            val response =
                mineHttpService.queryUserPreferNumber(UserPreferNumberRequest(userID ?: "")).await()
            callback(
                if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                response.data
            )
        }
    }

    /**
     * Serialises the merged profile with fastjson under the key that getUserInfo and hasCacheData
     * read; a null profile leaves any earlier cache entry in place.
     */
    private fun cacheUserInfo(userInfo: PetUserInfo?) {
        if (userInfo != null) {
            PetDataCache.putString("pet_userinfo_cache_key", JSON.toJSONString(userInfo))
        }
    }

    /**
     * Stores cat-house data under the key that getCatHouseData reads when offline; null input
     * keeps the previous entry.
     */
    internal fun cacheCatHouseData(catInfo: AdoptProgressResult?) {
        if (catInfo != null) {
            PetDataCache.putString("pet_cathouse_info_key", JSON.toJSONString(catInfo))
        }
    }

    /**
     * Always posts the block as a new coroutine on Dispatchers.Main, so even a caller already on
     * the main thread receives the callback later, not inline.
     */
    internal fun runOnUIThread(callback: () -> Unit) {
        petScope.launch(Dispatchers.Main) {
            callback()
        }
    }

    /**
     * Passes both counts from the response data whatever isSuccess is; when the call fails or
     * returns no data, the callback gets nulls and no status.
     */
    override fun fetchUserConfigData(callback: (invitedUserNewCount: Int?, invitedCoinCount: Int?) -> Unit) {
        petScope.launch {
            val response = mineHttpService.userConfigInfo(
                UserConfigInfoRequest().apply {
                    this.userId = mainUserID
                }
            ).await()
            runOnUIThread {
                callback(
                    response.data?.invitedUserNewCount,
                    response.data?.invitedCoinCount
                )
            }
        }

    }

    /**
     * Returns null when no bottom-tab service is registered; onNewFansNotify compares the result
     * against the petMe tab name.
     */
    private fun getCurrentTab(): String? {
        var service = HelloRouter.getService(IBottomTabService::class.java)
        return service?.getCurrentTab()
    }

    //获取用户基本信息
    override fun getUserInfo(
        userID: String?,
        callback: (PetServiceResult, PetUserInfo?) -> Unit
    ) {
        // The offline shortcut applies only to the logged-in user and only when the network check
        // returns false. The cached profile is parsed and returned without any request, while
        // guests always go to the network.
        if (NetUtils.isNetConnection(applicationContext) == false && isHostState(userID)) {
            petScope.launch {
                //获取缓存数据，并执行回调
                val cacheData = PetDataCache.getNonEmptyString("pet_userinfo_cache_key", "")
                var userinfo: PetUserInfo? = null
                try {
                    if (isNotBlankText(cacheData)) {
                        // Parse errors are swallowed, leaving userinfo null so the callback
                        // reports FAILED instead of throwing.
                        userinfo = JSON.parseObject(cacheData, PetUserInfo::class.java)
                    }

                } catch (e: Exception) {
                }
                runOnUIThread {
                    callback(
                        if (userinfo != null) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                        userinfo
                    )
                }
            }
            // Returning here keeps the online path below from also running.
            return
        }

        // The online path issues its requests one after another, each awaited, so the callback
        // fires only after all of them finish.
        petScope.launch {
            //如果主用户信息，调用主用户接口
            if (isHostState(userID)) {
                //获取用户信息
                val userInfoResponse = mineHttpService.userInfo(
                    UserInfoRequest(
                        userId = userID
                    )
                ).await()
                //token失效时清除登录信息和缓存
                if (!userInfoResponse.isSuccess && userInfoResponse.isTokenError == true) {
                    // The caller gets TOKEN either way, together with whatever data came back, and
                    // the statistics, prefer and config requests are skipped.
                    if (!TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken())) {
                        DBAccessor.getInstance().getUserAccessor().clearLoginInfo()
                        clearCacheData()
                    }

                    runOnUIThread {
                        callback(PetServiceResult.TOKEN, userInfoResponse.data)
                    }
                    return@launch
                }

                //获取用户粉丝、关注、新增粉丝
                val queryRelationshipStatistics = mineHttpService.queryRelationshipStatistics(
                    UserRelationshipStatisticsRequest(
                        userId = userID ?: "",
                        type = 1
                    )
                ).await()

                //获取用户收到喜欢数，猫统帖子数
                val queryUserPreferNumber =
                    mineHttpService.queryUserPreferNumber(UserPreferNumberRequest(userID ?: ""))
                        .await()

                //获取用户配置信息
                val request = UserConfigInfoRequest()
                // A null userID is sent as an empty string here and in the two requests above,
                // while the userInfo request receives it as is.
                request.userId = userID ?: ""
                val userConfigInfo = mineHttpService.userConfigInfo(request).await()
                //合并数据并缓存
                userInfoResponse.data?.apply {
                    // Counts fall back to 0 when a secondary call yields no data, overwriting what
                    // userInfo returned; for example, a failed relationship call caches focusCount
                    // 0 with the profile.
                    this.focusCount = queryRelationshipStatistics.data?.followerNumber ?: 0L
                    this.fansCount = queryRelationshipStatistics.data?.fansNumber ?: 0L
                    this.newFansCount = queryRelationshipStatistics.data?.newFansNumber ?: 0L
                    this.likeCount = queryUserPreferNumber.data?.preferNumber ?: 0L
                    this.userFeedCount = queryUserPreferNumber.data?.userFeedCount ?: 0L
                    // Unlike the counts, invitedUserNewCount stays nullable and becomes null when
                    // the config call yields no data.
                    this.invitedUserNewCount = userConfigInfo.data?.invitedUserNewCount
                    // Only the merged profile is cached, and only when userInfo returned data. The
                    // callback status depends only on the userInfo call, not on the three
                    // secondary ones.
                    cacheUserInfo(this)
                }
                runOnUIThread {
                    callback(
                        if (userInfoResponse.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                        userInfoResponse.data
                    )
                }
            } else {
                //如果外部用户，调用客态信息
                val queryUserInfo = mineHttpService.queryClientUserInfo(
                    ClientUserInfoRequest(
                        userId = userID,
                        viewUserId = mainUserID
                    )
                ).await()
                //获取用户粉丝、关注、新增粉丝
                val queryRelationshipStatistics = mineHttpService.queryRelationshipStatistics(
                    UserRelationshipStatisticsRequest(
                        type = 2, userId = userID ?: ""
                    )
                ).await()
                //获取用户收到喜欢数，猫统帖子数
                val queryUserPreferNumber =
                    mineHttpService.queryUserPreferNumber(UserPreferNumberRequest(userID ?: ""))
                        .await()
                //查询用户关系状态
                val queryUserRelationStatus =
                    mineHttpService.queryUserRelationStatus(
                        UserRelationshipStatusRequest(
                            userId = mainUserID,
                            followeeUserId = userID ?: ""
                        )
                    ).await()
                //回调
                queryUserInfo.data?.apply {
                    // In the guest branch a field is overwritten only when the matching call
                    // returned data, so values from queryClientUserInfo survive a failed secondary
                    // call, unlike the host branch, which writes 0.
                    if (queryRelationshipStatistics.data != null) {
                        this.focusCount = queryRelationshipStatistics.data?.followerNumber ?: 0L
                        this.fansCount = queryRelationshipStatistics.data?.fansNumber ?: 0L
                    }
                    if (queryUserPreferNumber.data != null) {
                        this.likeCount = queryUserPreferNumber.data?.preferNumber ?: 0L
                        this.userFeedCount = queryUserPreferNumber.data?.userFeedCount ?: 0L
                    }
                    if( queryUserRelationStatus.data != null)
                        // The status request pairs mainUserID as userId with the viewed profile as
                        // followeeUserId; a null code becomes 0.
                        this.relationStatus = queryUserRelationStatus.data?.code ?: 0

                }
                // Guest results are never written to PetDataCache, so the offline path above
                // cannot serve them.
                runOnUIThread {
                    callback(
                        if (queryUserInfo.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                        queryUserInfo.data
                    )
                }
            }
        }
    }

    override fun getCatHouseData(
        userID: String?,
        callback: (PetServiceResult, AdoptProgressResult?) -> Unit
    ) {
        // Same offline rule as getUserInfo: it applies only to the logged-in user and only on an
        // explicit false from the network check, reading the entry written by cacheCatHouseData.
        if (NetUtils.isNetConnection(applicationContext) == false && isHostState(userID)) {
            petScope.launch {
                //获取缓存数据，并执行回调
                val cacheData = PetDataCache.getNonEmptyString("pet_cathouse_info_key", "")
                var catInfo: AdoptProgressResult? = null
                try {
                    if (isNotBlankText(cacheData)) {
                        // Malformed JSON is ignored and reported as FAILED with null data.
                        catInfo = JSON.parseObject(cacheData, AdoptProgressResult::class.java)
                    }

                } catch (e: Exception) {
                }
                runOnUIThread {
                    callback(
                        if (catInfo != null) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
                        catInfo
                    )
                }
            }
            return
        }

        petScope.launch {
            getCatHouseDataTask(userID, callback)
        }
    }

    //获取群猫屋信息
    private suspend fun getCatHouseDataTask(
        userID: String?,
        callback: (PetServiceResult, AdoptProgressResult?) -> Unit
    ) {
        fetchCatHouseData(userID, callback)
    }

    /**
     * Follow and unfollow share userFollowOrCancel and differ only in type, 1 here and 2 in
     * cancelFocusUser. The request is built before launching, so it captures mainUserID at call
     * time.
     */
    override fun focusUser(userID: String?, callback: (PetServiceResult) -> Unit) {
        val request = UserFollowRequest().apply {
            userId = mainUserID
            followeeUserId = userID ?: ""
            type = 1
        }
        petScope.launch {
            userFollowOrCancel(
                callback, request
            )
        }
    }

    override fun cancelFocusUser(userID: String?, callback: (PetServiceResult) -> Unit) {
        val request = UserFollowRequest().apply {
            userId = mainUserID
            followeeUserId = userID ?: ""
            type = 2
        }
        petScope.launch {
            userFollowOrCancel(
                callback, request
            )
        }
    }

    private suspend fun userFollowOrCancel(
        callback: (PetServiceResult) -> Unit,
        request: UserFollowRequest
    ) {
        // Only the success flag is reported; the response data is not passed on.
        val response = mineHttpService.followUser(request).await()
        runOnUIThread {
            callback(
                if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED
            )
        }
    }

    /**
     * Block and unblock send the same request with type 1 and 2 respectively; the callback is
     * invoked from the coroutine directly, not via runOnUIThread.
     */
    override fun blockUser(userID: String?, callback: (PetServiceResult) -> Unit) {
        val request = UserBlockRequest().apply {
            userId = mainUserID
            shieldUserId = userID ?: ""
            type = 1
        }
        petScope.launch {
            val response = mineHttpService.blockUser(request).await()
            callback(
                if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
            )
        }
    }

    override fun unBlockUser(userID: String?, callback: (PetServiceResult) -> Unit) {
        val request = UserBlockRequest().apply {
            userId = mainUserID
            shieldUserId = userID ?: ""
            type = 2
        }
        petScope.launch {
            val response =
                mineHttpService.blockUser(request).await()
            callback(
                if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED,
            )
        }
    }

    /**
     * Resetting mainUserID makes isHostState false for every non-empty ID until updateUserInfo
     * runs again. Both offline caches are dropped, so the offline paths report FAILED until new
     * data is cached.
     */
    override fun clearCacheData() {
        mainUserID = ""
        PetDataCache.remove("pet_userinfo_cache_key")
        PetDataCache.remove("pet_cathouse_info_key")
    }

    /**
     * Forwards the prepared request unchanged and reports only success or failure, on the main
     * dispatcher.
     */
    override fun setNoticeConfig(request: NoticeConfigRequest, callback: (PetServiceResult) -> Unit) {
        petScope.launch {

            val response = mineHttpService.setNoticeConfig(request)
                .await()
            runOnUIThread {
                callback(
                    if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED
                )
            }
        }
    }

    /**
     * Same shape as setNoticeConfig: the response data is not used, only isSuccess.
     */
    override fun remindAdoptPet(request: RemindAdoptRequest, callback: (PetServiceResult) -> Unit) {
        petScope.launch {
            val response = mineHttpService.remindAdoptPet(request)
                .await()
            runOnUIThread {
                callback(
                    if (response.isSuccess) PetServiceResult.SUCCESS else PetServiceResult.FAILED
                )
            }
        }
    }


    /**
     * The request is built inside the coroutine, so location and city code are read when it runs.
     * Coordinates are set only when a current position exists; otherwise latitude and longitude
     * keep the request's defaults.
     */
    override fun isShowMaoMaoXiaApply(callback: (providerEventType: Int) -> Unit) {
        petScope.launch {

            val request = CanApplyCatCatXiaRequest().apply {
                userId = mainUserID
                LocationManager.getInstance().currentLatLng?.let {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                }
                cityCode = LocationManager.getInstance().cityCode
            }
            val response = mineHttpService.catApplyMaoMaoXia(request).await()
            // A success response without providerEventType passes -1, as does any unsuccessful
            // response.
            if (response.isSuccess) {
                callback(
                    response.data?.providerEventType ?: -1
                )
            } else {
                callback(
                    -1
                )
            }
        }
    }

    override fun queryNewFansNotifyCount(
        userID: String?,
        callback: (PetServiceResult, Int) -> Unit
    ) {

    }

    /**
     * Turns a raw new-fan count into badge numbers. The key fans_tab_prompt_clear_Count holds the
     * count last seen on the petMe tab. While on that tab the count is saved and the badge is 0;
     * elsewhere the badge is suppressed only when n equals the saved count. For example, with 5
     * saved, n = 5 gives 0 and n = 7 passes 7 on.
     */
    override fun onNewFansNotify(n: Long) {
        Log.d("uc", "onNewFansNotify tab name = ${getCurrentTab()}, new fans = ${n}")
        // bTab is true only while the bottom tab reports petMe; a null tab counts as being
        // elsewhere.
        var bTab = getCurrentTab() == "petMe"

        //去除已查看过的粉丝总数
        var newFansNotifyCount = n
        if (n > 0) {
            if (!bTab) {
                var lastShowNumber =
                    PetDataCache.getNonEmptyString("fans_tab_prompt_clear_Count", "0")
                if (isNotBlankText(lastShowNumber)) {
                    // With no saved value the default 0 never equals a positive n, so the full
                    // count is shown.
                    if (lastShowNumber.toLong() == n) {
                        newFansNotifyCount = 0
                    }
                }
            } else {
                //当前在“我的”页时不显示角标，并缓存当前新粉丝数量
                PetDataCache.putString(
                    "fans_tab_prompt_clear_Count",
                    n.toString()
                )
                newFansNotifyCount = 0
            }
        } else {
            // For n of 0 or less the saved value follows n, so a later positive count is shown off
            // the tab.
            PetDataCache.putString(
                "fans_tab_prompt_clear_Count",
                newFansNotifyCount.toString()
            )
        }
        // Both profile-side keys store the raw n, not the adjusted badge count.
        PetDataCache.putString("fans_userinfo_prompt", n.toString())
        PetDataCache.putString("fans_userinfo_tab_count", n.toString())

        // Invite-tab and audio-order counts are read as strings with "0" defaults and passed on as
        // strings.
        var nTabCount = PetDataCache.getNonEmptyString("key_prompt_invited_tab_count", "0")
        var nAudioOrderCount = PetDataCache.getNonEmptyString("KEY_PROMPT_AUDIO_ORDER_MY", "0")

        //清除语音预约计数
        if (nAudioOrderCount == "1" && bTab) {
            // When the audio-order flag is "1" and the user is on petMe, a clear with type 1 is
            // sent, the local flag is removed and "0" is passed on. The server call runs
            // asynchronously in petScope.
            cleanAudioOrderPromptInfo(1)
            PetDataCache.remove("KEY_PROMPT_AUDIO_ORDER_MY")
            nAudioOrderCount = "0"
        }

        // The badge update runs on the main dispatcher through NewFansNotifyAction, which also
        // receives this service.
        runOnUIThread { onNewFansNotifyCallback(newFansNotifyCount, nTabCount, nAudioOrderCount) }

    }

    private fun onNewFansNotifyCallback(
        newFansCount: Long,
        tabCount: String?,
        audioOrderCount: String?
    ) {
        // A null tabCount is replaced by "0", while audioOrderCount is passed through as is.
        NewFansNotifyAction(newFansCount, tabCount ?: "0", audioOrderCount, this).invoke()
    }

    /**
     * Fire-and-forget: the request runs in petScope and nothing is reported back.
     */
    override fun reportClearFansCount(userID: String?) {
        petScope.launch {
            reportClearFansCountTask(userID)
        }
    }

    private suspend fun reportClearFansCountTask(userID: String?) {
        reportClearFansCountRequest(userID)
    }

    //清理语音预约提示信息
    private fun cleanAudioOrderPromptInfo(type: Int) {
        // Also fire-and-forget; onNewFansNotify removes the local flag without waiting for this to
        // finish.
        petScope.launch {
            cleanAudioOrderPromptInfoTask(type)
        }
    }

    private suspend fun cleanAudioOrderPromptInfoTask(type: Int) {
        cleanAudioOrderPromptInfoRequest(type)
    }


    /**
     * Checks only the profile cache; cat-house data is not considered.
     */
    override fun hasCacheData(): Boolean {
        return isNotBlankText(
            PetDataCache.getNonEmptyString("pet_userinfo_cache_key", "")
        )
    }

    /**
     * Plain string equality; since mainUserID is never null, a null id never matches.
     */
    internal fun isHostState(id: String?): Boolean {
        return mainUserID == id
    }

    override fun routerInService(
        action: String?,
        params: Map<String, Any?>?,
        callback: IPetRequestCallback?
    ) {

    }

    /**
     * Name under which this service is identified through IPetDataService.
     */
    override fun getServiceName(): String {
        return "user-relative"
    }


}
