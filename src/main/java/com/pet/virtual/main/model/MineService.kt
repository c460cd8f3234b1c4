package com.pet.virtual.main.model

import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.api.AdoptProgressRequest
import com.pet.virtual.main.model.api.CanApplyCatCatXiaRequest
import com.pet.virtual.main.model.api.CareRecordsRequest
import com.pet.virtual.main.model.api.CatHouseSubscribeRequest
import com.pet.virtual.main.model.api.ClearAuditingOrderRequest
import com.pet.virtual.main.model.api.ClientUserInfoRequest
import com.pet.virtual.main.model.api.GuestRecommendRequest
import com.pet.virtual.main.model.api.IsHaveAuditingOrderRequest
import com.pet.virtual.main.model.api.NoticeConfigRequest
import com.pet.virtual.main.model.api.OperateIconConfigRequest
import com.pet.virtual.main.model.api.RemindAdoptRequest
import com.pet.virtual.main.model.api.UserBlockRequest
import com.pet.virtual.main.model.api.UserCatSubscribeListRequest
import com.pet.virtual.main.model.api.UserConfigInfoRequest
import com.pet.virtual.main.model.api.UserFansListRequest
import com.pet.virtual.main.model.api.UserFollowListRequest
import com.pet.virtual.main.model.api.UserFollowRequest
import com.pet.virtual.main.model.api.UserGeneralReport
import com.pet.virtual.main.model.api.UserInfoRequest
import com.pet.virtual.main.model.api.UserPreferNumberRequest
import com.pet.virtual.main.model.api.UserRecommendListRequest
import com.pet.virtual.main.model.api.UserRegisterRequest
import com.pet.virtual.main.model.api.UserRelationshipStatisticsRequest
import com.pet.virtual.main.model.api.UserRelationshipStatusRequest
import com.pet.virtual.main.model.entity.AdoptProgressResult
import com.pet.virtual.main.model.entity.CareRecordsResp
import com.pet.virtual.main.model.entity.GuestRecommendResp
import com.pet.virtual.main.model.entity.RelationshipStatisticDetail
import com.pet.virtual.main.model.entity.TNRInfoResp
import com.pet.virtual.main.model.entity.UserFollowFansDetail
import com.pet.virtual.main.model.entity.UserPreferDetail
import com.pet.virtual.main.model.entity.UserRegisterResult
import com.pet.virtual.main.model.entity.UserRelationStatusDetail
import com.pet.virtual.main.model.entity.UserSubscribesDetail
import com.pet.virtual.main.service.model.PetAudioOrderInfo
import com.pet.virtual.main.service.model.PetUserConfigInfoData
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.service.model.ProviderApplyAuthResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface MineService {

    @POST(".")
    fun queryClientUserInfo(@Body request: ClientUserInfoRequest): Call<HiResponse<PetUserInfo?>>

    @MustLogin
    @POST(".")
    fun userInfo(@Body request: UserInfoRequest): Call<HiResponse<PetUserInfo?>>

    @MustLogin
    @POST(".")
    fun userConfigInfo(@Body request: UserConfigInfoRequest): Call<HiResponse<PetUserConfigInfoData?>>

    @MustLogin
    @POST(".")
    fun queryUserRelationStatus(@Body request: UserRelationshipStatusRequest): Call<HiResponse<UserRelationStatusDetail?>>

    @MustLogin
    @POST(".")
    fun fetchAdoptProgress(@Body request: AdoptProgressRequest): Call<HiResponse<AdoptProgressResult?>>

    @MustLogin
    @POST(".")
    fun remindAdoptPet(@Body request: RemindAdoptRequest): Call<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun followUser(@Body incentiveRequest: UserFollowRequest): Call<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun generalReport(@Body request: UserGeneralReport): Call<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun blockUser(@Body reportUserInfoRequest: UserBlockRequest): Call<HiResponse<Any?>>

    @MustLogin
    @POST(".")
    fun setNoticeConfig(@Body noticeConfigRequest: NoticeConfigRequest): Call<HiResponse<Any?>>

    /**
     * The only call here whose response data is declared non-null; an empty body would still reach
     * callers typed as non-null.
     */
    @MustLogin
    @POST(".")
    fun getCareRecords(@Body careRecordsRequest: CareRecordsRequest): Call<HiResponse<CareRecordsResp>>

    @MustLogin
    @POST(".")
    fun queryFollowList(@Body userRequest: UserFollowListRequest): Call<HiResponse<UserFollowFansDetail?>>

    @MustLogin
    @POST(".")
    fun queryFansList(@Body userRequest: UserFansListRequest): Call<HiResponse<UserFollowFansDetail?>>

    @MustLogin
    @POST(".")
    fun queryRecommendList(@Body userRequest: UserRecommendListRequest): Call<HiResponse<UserFollowFansDetail?>>

    @MustLogin
    @POST(".")
    fun queryUserPreferNumber(@Body userRequest: UserPreferNumberRequest): Call<HiResponse<UserPreferDetail?>>

    @POST(".")
    fun getIsHaveAuditingOrder(@Body userRequest: IsHaveAuditingOrderRequest): Call<HiResponse<PetAudioOrderInfo?>>

    @POST(".")
    fun cleanAuditingOrder(@Body userRequest: ClearAuditingOrderRequest): Call<HiResponse<Any?>>

    @POST(".")
    fun catApplyMaoMaoXia(@Body userRequest: CanApplyCatCatXiaRequest): Call<HiResponse<ProviderApplyAuthResponse?>>

    @POST(".")
    fun subscribeCatHouse(@Body userRequest: CatHouseSubscribeRequest): Call<HiResponse<Any?>>

    @POST(".")
    fun getOperateIconConfig(@Body userRequest: OperateIconConfigRequest): Call<HiResponse<TNRInfoResp?>>

    @MustLogin
    @POST(".")
    fun getSubscribeList(@Body userRequest: UserCatSubscribeListRequest): Call<HiResponse<UserSubscribesDetail?>>

    @MustLogin
    @POST(".")
    fun userRegister(@Body userRequest: UserRegisterRequest): Call<HiResponse<UserRegisterResult?>>

    @MustLogin
    @POST(".")
    fun queryRelationshipStatistics(@Body request: UserRelationshipStatisticsRequest): Call<HiResponse<RelationshipStatisticDetail?>>

    @POST(".")
    fun getGuestRecommendList(@Body publishRequest: GuestRecommendRequest): Call<HiResponse<GuestRecommendResp?>>
}
