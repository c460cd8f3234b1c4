/*
 * Declares the Retrofit POST calls for cat house and friend room features: configs, cards,
 * messages, stream links, feeding, orders, user data and event reporting. Each method pairs one
 * request model with one reply type wrapped in HiResponse and returns a Call. The interface itself
 * only describes the traffic. How bodies are serialized and where requests go depend on the
 * Retrofit instance that creates it.
 */
package com.hello.pet.livefeed.repo.service

import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.BlockRoomDataTest
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.livefeed.dataservice.model.PetRecommendCatHouseData
import com.hello.pet.livefeed.dataservice.model.PetStreamLinkV2Data
import com.hello.pet.livefeed.dataservice.model.PetUserFeedDetail
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.feed.model.FeedResult
import com.hello.pet.livefeed.feed.model.UserCoinInfo
import com.hello.pet.livefeed.feed.model.UserFeedContent
import com.hello.pet.livefeed.feed.model.UserGlobalInfo
import com.hello.pet.livefeed.repo.model.BlockLandingCardItem
import com.hello.pet.livefeed.repo.model.FeedResultResponse
import com.hello.pet.livefeed.repo.request.BlockConfigDataRequest
import com.hello.pet.livefeed.repo.request.BlockFeedContentRequest
import com.hello.pet.livefeed.repo.request.BlockHouseLandingCardsRequest
import com.hello.pet.livefeed.repo.request.BlockMessageDetailRequest
import com.hello.pet.livefeed.repo.request.BlockModalTriggerRequest
import com.hello.pet.livefeed.repo.request.BlockOnlineConfirmRequest
import com.hello.pet.livefeed.repo.request.BlockPreloadListRequest
import com.hello.pet.livefeed.repo.request.BlockRoomMessageListRequest
import com.hello.pet.livefeed.repo.request.BlockUserReportRequest
import com.hello.pet.livefeed.repo.request.CatHouseAudioMuteRequest
import com.hello.pet.livefeed.repo.request.CatHouseDetailRequest
import com.hello.pet.livefeed.repo.request.CatHouseLiteInfoRequest
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.livefeed.repo.request.CatHouseStreamLinkRequest
import com.hello.pet.livefeed.repo.request.CatHouseStreamLinkRequestV2
import com.hello.pet.livefeed.repo.request.CatHouseSubscribeRequest
import com.hello.pet.livefeed.repo.request.CloseUnExposureCatHouseRequest
import com.hello.pet.livefeed.repo.request.EnterLiveRoomStreamLinkRequest
import com.hello.pet.livefeed.repo.request.FeedResultRequest
import com.hello.pet.livefeed.repo.request.GlobalUserDetailRequest
import com.hello.pet.livefeed.repo.request.IMGroupHomePageRequest
import com.hello.pet.livefeed.repo.request.NewBackendConfigRequest
import com.hello.pet.livefeed.repo.request.PetBlockApplyCatHeroDetailRequest
import com.hello.pet.livefeed.repo.request.PetBlockRecommendCatHouseDetailRequest
import com.hello.pet.livefeed.repo.request.PetBlockSearchContentRequest
import com.hello.pet.livefeed.repo.request.PetCloseStockFoodRequest
import com.hello.pet.livefeed.repo.request.PetFlowPictureVideoEnterRequest
import com.hello.pet.livefeed.repo.request.PetGeneralFlowReportRequest
import com.hello.pet.livefeed.repo.request.PetGeneralReportRequest
import com.hello.pet.livefeed.repo.request.PetLaunchDataRequest
import com.hello.pet.livefeed.repo.request.PetLiveMsgVideoShareReportRequest
import com.hello.pet.livefeed.repo.request.PetLiveUnReadMsgNumberRequest
import com.hello.pet.livefeed.repo.request.PetPreFeedCancelRequest
import com.hello.pet.livefeed.repo.request.PetPreFeedRequest
import com.hello.pet.livefeed.repo.request.PetUserSignDataResponse
import com.hello.pet.livefeed.repo.request.ReportWatchedRequest
import com.hello.pet.livefeed.repo.request.SubscribePreloadListRequest
import com.hello.pet.livefeed.repo.request.UserCoinInfoRequest
import com.hello.pet.livefeed.repo.request.UserFeedCatFoodRequest
import com.hello.pet.livefeed.repo.request.UserFeedDataRequest
import com.hello.pet.livefeed.repo.request.UserFeedDetailRequest
import com.hello.pet.livefeed.repo.request.UserFundingOrderDetailRequest
import com.hello.pet.livefeed.repo.request.UserGlobalDataRequest
import com.hello.pet.livefeed.repo.request.UserSignDataRequest
import com.hello.pet.livefeed.repo.request.WaitSupportCatHouseRequest
import com.hello.pet.livefeed.repo.response.BlockRoomMessageListResponse
import com.hello.pet.livefeed.repo.response.NewConfigResponse
import com.hello.pet.livefeed.repo.response.PetBlockConfigDataResponse
import com.hello.pet.livefeed.repo.response.PetLaunchUbtResponse
import com.hello.pet.livefeed.repo.response.PetLiveUnReadMsgNumberResponse
import com.hello.pet.livefeed.repo.response.PetSearchContentResponse
import com.hello.pet.livefeed.repo.response.WaitSupportCatHouseResponse
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface PetLiveFeedService {

    /**
     * The Call is returned unexecuted. For this and every other method, nothing is sent until the
     * caller runs execute or enqueue. A Call runs at most once, so a retry needs clone().
     */
    @POST(".")
    fun fetchBlockConfigData(@Body body: BlockConfigDataRequest): Call<HiResponse<PetBlockConfigDataResponse>>

    /**
     * 获取好友动态内容
     */
    @MustLogin
    @POST(".")
    fun fetchBlockFeedContent(@Body body: BlockFeedContentRequest): Call<HiResponse<UserFeedContent>>

    /**
     * 获取好友房登陆后动态配置
     */
    @POST(".")
    fun fetchBlockHouseLandingCards(@Body body: BlockHouseLandingCardsRequest): Call<HiResponse<List<BlockLandingCardItem>>>

    /**
     * 点击消息detail
     */
    @POST(".")
    fun fetchBlockMessageDetail(@Body body: BlockMessageDetailRequest): Call<HiResponse<BlockChatMessageItemData>>

    /**
     * 触发好友房弹窗
     */
    @POST(".")
    fun fetchBlockModalTrigger(@Body body: BlockModalTriggerRequest): Call<HiResponse<HashMap<String, Any>>>

    /**
     * 确定上麦
     */
    @POST(".")
    fun confirmBlockOnline(@Body body: BlockOnlineConfirmRequest): Call<HiResponse<Any>>

    /**
     * 首页卡片好友房
     */
    @POST(".")
    fun fetchBlockPreloadList(@Body body: BlockPreloadListRequest): Call<HiResponse<List<BlockRoomData>>>

    /**
     * 好友房消息列表
     */
    @POST(".")
    fun fetchBlockRoomMessageList(@Body body: BlockRoomMessageListRequest): Call<HiResponse<BlockRoomMessageListResponse>>

    /**
     * 好友房举报
     */
    @POST(".")
    fun reportBlockUser(@Body body: BlockUserReportRequest): Call<HiResponse<HashMap<String, Any>>>

    /**
     * 静音或取消静音猫屋音浪
     */
    @POST(".")
    fun muteCatHouseAudio(@Body body: CatHouseAudioMuteRequest): Call<HiResponse<Any>>

    /**
     * 获取猫屋详情
     */
    @POST(".")
    fun fetchCatHouseDetail(@Body body: CatHouseDetailRequest): Call<HiResponse<Any>>

    /**
     * 获取猫屋精简详情
     */
    @POST(".")
    fun fetchCatHouseLiteInfo(@Body body: CatHouseLiteInfoRequest): Call<HiResponse<Any>>

    /**
     * 发送猫屋留言消息
     */
    @POST(".")
    fun sendCatHouseMessage(@Body body: CatHouseSendMessageRequest): Call<HiResponse<Any>>

    /**
     * 获取猫屋直播链接
     */
    @POST(".")
    fun fetchCatHouseStreamLink(@Body body: CatHouseStreamLinkRequest): Call<HiResponse<String>>

    /**
     *  获取猫屋直播链接 补充streamId
     */
    @POST(".")
    fun fetchCatHouseStreamLinkV2(@Body body: CatHouseStreamLinkRequestV2): Call<HiResponse<PetStreamLinkV2Data>>

    /**
     * 关注 取消猫屋
     */
    @POST(".")
    fun subscribeCatHouse(@Body body: CatHouseSubscribeRequest): Call<HiResponse<Any>>

    /**
     * 关闭未曝光猫屋
     */
    @POST(".")
    fun closeUnExposureCatHouse(@Body body: CloseUnExposureCatHouseRequest): Call<HiResponse<Any>>

    /**
     * 进入好友屋的播流参数
     */
    @POST(".")
    fun fetchEnterLiveRoomStreamLink(@Body body: EnterLiveRoomStreamLinkRequest): Call<HiResponse<PetStreamLinkV2Data>>

    /**
     * 摸猫结果
     */
    @POST(".")
    fun fetchFeedResult(@Body body: FeedResultRequest): Call<HiResponse<FeedResultResponse>>

    /**
     * 获取全局用户信息
     */
    @MustLogin
    @POST(".")
    fun fetchGlobalUserDetail(@Body body: GlobalUserDetailRequest): Call<HiResponse<Any>>

    /**
     * gn好友房更新动作
     */
    @POST(".")
    fun fetchImGroupHomePage(@Body body: IMGroupHomePageRequest): Call<HiResponse<HashMap<String, Any>>>


    /**
     * 获取好友房配置
     */
    @POST(".")
    fun fetchNewBackendConfig(@Body body: NewBackendConfigRequest): Call<HiResponse<HashMap<String, List<NewConfigResponse>>>>

    /**
     * 获取申请猫王侧边栏详情
     */
    @POST(".")
    fun fetchPetBlockApplyCatHeroDetail(@Body body: PetBlockApplyCatHeroDetailRequest): Call<HiResponse<PetBlockApplyCatHeroDetail>>

    /**
     * 获取艾滴猫卡片 音浪榜
     */
    @POST(".")
    fun fetchPetBlockRecommendCatHouseDetail(@Body body: PetBlockRecommendCatHouseDetailRequest): Call<HiResponse<PetRecommendCatHouseData>>

    /**
     * 搜索
     */
    @POST(".")
    fun searchPetBlockContent(@Body body: PetBlockSearchContentRequest): Call<HiResponse<PetSearchContentResponse>>

    /**
     * 关闭停产提醒
     */
    @POST(".")
    fun closePetStockFood(@Body body: PetCloseStockFoodRequest): Call<HiResponse<String>>

    /**
     * 用户进入图片视频流
     */
    @POST(".")
    fun enterPetFlowPictureVideo(@Body body: PetFlowPictureVideoEnterRequest): Call<HiResponse<Any>>

    /**
     * 上报猫屋段落流业务埋点
     */
    @POST(".")
    fun reportPetGeneralFlow(@Body body: PetGeneralFlowReportRequest): Call<HiResponse<Any>>

    /**
     * 上报猫屋通用业务埋点
     */
    @POST(".")
    fun reportPetGeneral(@Body body: PetGeneralReportRequest): Call<HiResponse<Any>>

    /**
     * 获取launch数据
     */
    @POST(".")
    fun fetchPetLaunchData(@Body body: PetLaunchDataRequest): Call<HiResponse<PetLaunchUbtResponse>>

    /**
     * 上报站内信销售视频分享
     */
    @MustLogin
    @POST(".")
    fun reportPetLiveMsgVideoShare(@Body body: PetLiveMsgVideoShareReportRequest): Call<HiResponse<Any>>

    /**
     * 获取未读投放情况
     */
    @MustLogin
    @POST(".")
    fun fetchPetLiveUnReadMsgNumber(@Body body: PetLiveUnReadMsgNumberRequest): Call<HiResponse<PetLiveUnReadMsgNumberResponse>>

    /**
     * 取消预订猫屋
     */
    @POST(".")
    fun cancelPetPreFeed(@Body body: PetPreFeedCancelRequest): Call<HiResponse<Any>>

    /**
     * 预定猫屋订单
     */
    @POST(".")
    fun preFeedPet(@Body body: PetPreFeedRequest): Call<HiResponse<Any>>

    /**
     * 上报停留时长
     */
    @POST(".")
    fun reportWatched(@Body body: ReportWatchedRequest): Call<HiResponse<Any>>

    /**
     * 好友房关注tab下的卡片列表
     */
    @POST(".")
    fun fetchSubscribePreloadList(@Body body: SubscribePreloadListRequest): Call<HiResponse<List<BlockRoomData>>>

    /**
     * 获取用户GS币信息
     */
    @POST(".")
    fun fetchUserCoinInfo(@Body body: UserCoinInfoRequest): Call<HiResponse<UserCoinInfo>>

    /**
     * 给猫加猫粮
     */
    @POST(".")
    fun feedUserCatFood(@Body body: UserFeedCatFoodRequest): Call<HiResponse<FeedResult>>

    /**
     * 吸猫
     */
    @POST(".")
    fun fetchUserFeedData(@Body body: UserFeedDataRequest): Call<HiResponse<Any>>

    /**
     * 获取摸猫列表
     */
    @POST(".")
    fun fetchUserFeedDetail(@Body body: UserFeedDetailRequest): Call<HiResponse<PetUserFeedDetail>>

    /**
     * 获取商品订单详情
     */
    @POST(".")
    fun fetchUserFundingOrderDetail(@Body body: UserFundingOrderDetailRequest): Call<HiResponse<PetUserFundingDetail>>

    /**
     * 获取全局用户信息
     */
    @MustLogin
    @POST(".")
    fun fetchUserGlobalData(@Body body: UserGlobalDataRequest): Call<HiResponse<UserGlobalInfo>>

    /**
     * 获取用户签名
     */
    @MustLogin
    @POST(".")
    fun fetchUserSignData(@Body body: UserSignDataRequest): Call<HiResponse<PetUserSignDataResponse>>

    /**
     * 获取待支持猫屋信息
     */
    @POST(".")
    fun fetchWaitSupportCatHouse(@Body body: WaitSupportCatHouseRequest): Call<HiResponse<WaitSupportCatHouseResponse>>

    /**
     * 好友房关注tab下的卡片列表
     */
    @POST(".")
    fun fetchSubscribePreloadListTest(@Body body: SubscribePreloadListRequest): Call<HiResponse<List<BlockRoomDataTest>>>


}
