/*
 * Retrofit endpoints for the pet circle: feed lists, comments and replies, prefers, topics,
 * follows, feed deletion, relation info and unread counts. Every method posts its request object
 * as the body to the base URL itself, so operations differ only by the body, and the request
 * classes shown here carry an @ActionValue action name. Each method returns an unstarted Call
 * wrapping HiResponse, which the caller must execute or enqueue. Callers get the implementation
 * from instance(), which builds it once through PetCircleNetClient and then reuses it.
 */
package com.pet.circle.main.api

import com.cytavel.networking.http.core.HiResponse
import com.pet.circle.main.entity.PetCircleCancelFeedCommentRequest
import com.pet.circle.main.entity.PetCircleCancelFeedPreferRequest
import com.pet.circle.main.entity.PetCircleCreateFeedCommentRequest
import com.pet.circle.main.entity.PetCircleDeleteFeedRequest
import com.pet.circle.main.entity.PetCircleFeedCommentEntity
import com.pet.circle.main.entity.PetCircleFeedListRequest
import com.pet.circle.main.entity.PetCircleFeedListResp
import com.pet.circle.main.entity.PetCircleFeedPreferRequest
import com.pet.circle.main.entity.PetCircleFeedStarEntity
import com.pet.circle.main.entity.PetCircleFollowFeedListRequest
import com.pet.circle.main.entity.PetCircleFollowRequest
import com.pet.circle.main.entity.PetCircleQueryFeedCommentPageRequest
import com.pet.circle.main.entity.PetCircleQueryFeedCommentPageResp
import com.pet.circle.main.entity.PetCircleQueryFeedCommentReplyPageRequest
import com.pet.circle.main.entity.PetCircleQueryFeedCommentReplyPageResp
import com.pet.circle.main.entity.PetCircleRecommendListRequest
import com.pet.circle.main.entity.PetCircleRecommendListResp
import com.pet.circle.main.entity.PetCircleUnReadNumRequest
import com.pet.circle.main.entity.PetCircleUnReadNumResp
import com.pet.circle.main.entity.PetTopicDetailRequest
import com.pet.circle.main.entity.PetTopicDetailResp
import com.pet.circle.main.entity.PetTopicFeedListRequest
import com.pet.circle.main.entity.QueryRelationInfoRequest
import com.pet.circle.main.entity.QueryRelationInfoResp
import com.pet.circle.main.entity.TopicInfoRequest
import com.pet.circle.main.entity.TopicInfoResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 宠圈业务请求
 */
interface PetCircleApiService {

    /**
     * "." resolves to the Retrofit base URL, so this method and every other one here share one
     * address.
     */
    @POST(".")
    fun getFeedList(@Body request: PetCircleFeedListRequest): Call<HiResponse<PetCircleFeedListResp>>

    @POST(".")
    fun getRecommendList(@Body request: PetCircleRecommendListRequest): Call<HiResponse<PetCircleRecommendListResp>>

    /**
     * The created comment comes back inside a list, not as a single entity.
     */
    @POST(".")
    fun createFeedComment(@Body request: PetCircleCreateFeedCommentRequest): Call<HiResponse<List<PetCircleFeedCommentEntity>>>

    @POST(".")
    fun queryFeedCommentPage(@Body request: PetCircleQueryFeedCommentPageRequest): Call<HiResponse<PetCircleQueryFeedCommentPageResp>>

    @POST(".")
    fun queryFeedCommentReplyPage(@Body request: PetCircleQueryFeedCommentReplyPageRequest): Call<HiResponse<PetCircleQueryFeedCommentReplyPageResp>>

    /**
     * Adding and cancelling a prefer both return the star entity list, so callers can refresh from
     * either response.
     */
    @POST(".")
    fun createFeedPrefer(@Body request: PetCircleFeedPreferRequest): Call<HiResponse<List<PetCircleFeedStarEntity>>>

    @POST(".")
    fun cancelFeedPrefer(@Body request: PetCircleCancelFeedPreferRequest): Call<HiResponse<List<PetCircleFeedStarEntity>>>

    @POST(".")
    fun queryTopicListInfo(@Body request: TopicInfoRequest): Call<HiResponse<TopicInfoResp>>

    /**
     * Topic and follow feeds reuse the main feed response type, so the same page parsing applies
     * to all three.
     */
    @POST(".")
    fun getTopicFeedList(@Body request: PetTopicFeedListRequest): Call<HiResponse<PetCircleFeedListResp>>

    @POST(".")
    fun queryTopicDetailInfo(@Body request: PetTopicDetailRequest): Call<HiResponse<PetTopicDetailResp>>

    @POST(".")
    fun getFollowFeedList(@Body request: PetCircleFollowFeedListRequest): Call<HiResponse<PetCircleFeedListResp>>

    /**
     * The payload is typed as Any, so only the HiResponse envelope carries usable structure.
     */
    @POST(".")
    fun follow(@Body request: PetCircleFollowRequest): Call<HiResponse<Any>>

    @POST(".")
    fun deleteFeed(@Body request: PetCircleDeleteFeedRequest): Call<HiResponse<Any>>

    @POST(".")
    fun cancelFeedComment(@Body request: PetCircleCancelFeedCommentRequest): Call<HiResponse<Any>>

    @POST(".")
    fun queryRelationInfo(@Body request: QueryRelationInfoRequest): Call<HiResponse<QueryRelationInfoResp>>

    /**
     * Shares its request and response types with getUnReadNumV2 below, which can be called without
     * arguments because of its default request.
     */
    @POST(".")
    fun getFollowRedNum(@Body request: PetCircleUnReadNumRequest): Call<HiResponse<PetCircleUnReadNumResp>>

    /**
     * 获取消息中心未读消息数量
     */
    @POST(".")
    fun getUnReadNumV2(@Body request: PetCircleUnReadNumRequest = PetCircleUnReadNumRequest()): Call<HiResponse<PetCircleUnReadNumResp>>

    /**
     * Caches one proxy so the Retrofit instance is not asked to create it on every call.
     */
    companion object {
        private var serviceInstance: PetCircleApiService? = null

        // The first call builds the proxy and stores it, and later calls return that same object.
        fun instance(): PetCircleApiService {
            if (serviceInstance == null) {
                serviceInstance = PetCircleNetClient.service(PetCircleApiService::class.java)
            }
            return serviceInstance!!
        }

    }
}
