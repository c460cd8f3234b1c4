/*
 * Declares the Retrofit endpoints used by the VIP screens: levels, property lists and statuses,
 * gift claims, daily and surprise tasks, reward and task receipt, growth bills and the next
 * reachable level. Every method posts its request object as the body to the relative path ".", so
 * all calls share one URL and differ only by the body type they send. Each one is annotated
 * @MustLogin, and each wraps its payload in HiResponse. fetchSimpleLevel alone returns an RxJava
 * Observable. All the others return a Call that the caller must execute or enqueue.
 */
package com.cytavel.userbundle.business.vip.refactory.api

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.GiftEntity
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.api.GetPropertyRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.DailyTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.LevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyStatusEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseRewardEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseTasksEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.GUserPropertyStatusRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.GrowTaskRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.ReceiveRewardRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.ReceiveTaskRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.SurpriseTasksRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserLevelRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserPropertyRequest
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.api.UserSimpleLevelRequest
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.MissionScoreListEntity
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.api.GrowthBillRequest
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.api.NextReachLevelRequest
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface VipService {
    /**
     * Because this returns an Observable, no request is sent until it is subscribed to, unlike the
     * Call-based methods below.
     */
    @POST(".")
    @MustLogin
    fun fetchSimpleLevel(@Body request: UserSimpleLevelRequest): Observable<HiResponse<LevelEntity>>

    // 领取权益信息
    @POST(".")
    @MustLogin
    fun fetchGift(@Body request: GetPropertyRequest): Call<HiResponse<GiftEntity>>

    @POST(".")
    @MustLogin
    fun fetchPropertyStatus(@Body request: GUserPropertyStatusRequest): Call<HiResponse<List<PropertyStatusEntity>>>

    // 获取每日任务列表
    @POST(".")
    @MustLogin
    fun fetchDailyTasks(@Body request: GrowTaskRequest): Call<HiResponse<List<DailyTasksEntity>>>

    @POST(".")
    @MustLogin
    fun receiveReward(@Body request: ReceiveRewardRequest): Call<HiResponse<SurpriseRewardEntity>>

    /**
     * The payload is a bare String, so the caller gets no entity back for a received task.
     */
    @POST(".")
    @MustLogin
    fun receiveTask(@Body request: ReceiveTaskRequest): Call<HiResponse<String>>

    // 获取惊喜任务列表
    @POST(".")
    @MustLogin
    fun fetchSurpriseTasks(@Body request: SurpriseTasksRequest): Call<HiResponse<List<SurpriseTasksEntity>>>

    // 获取用户等级信息
    @POST(".")
    @MustLogin
    fun fetchUserLevel(@Body request: UserLevelRequest): Call<HiResponse<UserLevelEntity>>

    /**
     * Yields the same PropertyEntity type that RightDetailActivity.showList takes for its tabs and
     * pages.
     */
    @POST(".")
    @MustLogin
    fun fetchUserProperties(@Body request: UserPropertyRequest): Call<HiResponse<List<PropertyEntity>>>

    /**
     * The payload is a single MissionScoreListEntity rather than a List.
     */
    @POST(".")
    @MustLogin
    fun fetchGrowthBill(@Body request: GrowthBillRequest): Call<HiResponse<MissionScoreListEntity>>

    // 查询下一等级
    @POST(".")
    @MustLogin
    fun fetchNextReachLevel(@Body request: NextReachLevelRequest): Call<HiResponse<LevelEntity>>
}
