/*
 * Declares the POST calls for feed likes, comments, follows, sharing, orders and payment. Each
 * method sends one request object as the body and returns a Retrofit Call typed with a HiResponse
 * payload. Every method posts to ".", so all of them resolve to the base URL of the client that
 * built the service; only the body type tells them apart. Callers get one cached implementation
 * from getService, which builds it lazily through PetBlockDynamicNetClient. They then execute or
 * enqueue the Call it returns.
 */
package com.hello.pet.livefeed.repo.service

import com.hello.pet.livefeed.repo.request.PetBlockFollowRequest
import com.hello.pet.livefeed.repo.response.PetBlockApplyPayRequest
import com.hello.pet.livefeed.repo.response.PetBlockApplyPayResp
import com.hello.pet.livefeed.repo.response.PetBlockCancelFeedCommentRequest
import com.hello.pet.livefeed.repo.response.PetBlockCancelFeedPreferRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateFeedCommentRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateOrderRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateOrderResp
import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity
import com.hello.pet.livefeed.repo.response.PetBlockFeedPreferRequest
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentPageRequest
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentPageResp
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentReplyPageRequest
import com.hello.pet.livefeed.repo.response.PetBlockQueryFeedCommentReplyPageResp
import com.hello.pet.livefeed.repo.response.PetBlockShareRequest
import com.hello.pet.livefeed.repo.response.PetBlockToPayOrderRequest
import com.hello.pet.livefeed.repo.response.PetBlockToPayOrderResp
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PetBlockDynamicApiService {
    companion object {
        /**
         * Cached implementation. It stays null until the first getService call, and only
         * getService assigns it.
         */
        private var service: PetBlockDynamicApiService? = null

        /**
         * The first call builds the service and every later call returns that same instance.
         */
        fun getService(): PetBlockDynamicApiService {
            if (null == service) {
                service = PetBlockDynamicNetClient.createService(PetBlockDynamicApiService::class.java)
            }
            // On every path the value is non-null here, because the only assignment stores a
            // created service.
            return service!!
        }
    }

    /**
     * 申请支付
     */
    @POST(".")
    fun applyPay(@Body request: PetBlockApplyPayRequest): Call<HiResponse<PetBlockApplyPayResp>>

    /**
     * 关注或取消关注
     */
    @POST(".")
    fun followUser(@Body request: PetBlockFollowRequest): Call<HiResponse<Any>>

    /**
     * The payload is typed Any, so callers get no structured reply and should rely on the response
     * wrapper alone.
     */
    @POST(".")
    fun cancelFeedComment(@Body request: PetBlockCancelFeedCommentRequest): Call<HiResponse<Any>>

    /**
     * 取消点赞信息
     */
    @POST(".")
    fun cancelFeedPrefer(@Body request: PetBlockCancelFeedPreferRequest): Call<HiResponse<List<PetBlockFeedStarEntity>>>

    /**
     * 发表动态评论
     */
    @POST(".")
    fun createFeedComment(@Body request: PetBlockCreateFeedCommentRequest): Call<HiResponse<List<PetBlockFeedCommentEntity>>>

    /**
     * The reply is parsed into PetBlockCreateOrderResp, while applyPay and toPayOrder parse into
     * their own reply types.
     */
    @POST(".")
    fun createOrder(@Body request: PetBlockCreateOrderRequest): Call<HiResponse<PetBlockCreateOrderResp>>

    /**
     * 动态点赞
     */
    @POST(".")
    fun feedPrefer(@Body request: PetBlockFeedPreferRequest): Call<HiResponse<List<PetBlockFeedStarEntity>>>

    /**
     * 获取动态一级评论列表
     */
    @POST(".")
    fun queryFeedCommentPage(@Body request: PetBlockQueryFeedCommentPageRequest): Call<HiResponse<PetBlockQueryFeedCommentPageResp>>


    /**
     * 查询评论id的二级评论列表
     */
    @POST(".")
    fun queryFeedCommentReplyPage(@Body request: PetBlockQueryFeedCommentReplyPageRequest): Call<HiResponse<PetBlockQueryFeedCommentReplyPageResp>>

    /**
     * Like cancelFeedComment and followUser, this call returns an untyped Any payload.
     */
    @POST(".")
    fun share(@Body request: PetBlockShareRequest): Call<HiResponse<Any>>

    @POST(".")
    fun toPayOrder(@Body request: PetBlockToPayOrderRequest): Call<HiResponse<PetBlockToPayOrderResp>>
}
