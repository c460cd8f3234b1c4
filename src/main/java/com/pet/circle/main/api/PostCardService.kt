/*
 * Retrofit endpoints for publishing posts: OSS upload config and signatures, the cat house list,
 * publishing a feed and the topic list. Like the pet circle service, each method posts its body to
 * the base URL "." and returns an unstarted Call. The proxy comes from MTRetrofit rather than
 * PetCircleNetClient and is cached after the first instance() call.
 */
package com.pet.circle.main.api

import com.cytavel.networking.http.core.HiResponse
import com.pet.circle.main.model.CatHouseSubscribesRequest
import com.pet.circle.main.model.CatHouseSubscribesResp
import com.pet.circle.main.model.OssConfigModel
import com.pet.circle.main.model.OssConfigRequest
import com.pet.circle.main.model.OssGetSignatureRequest
import com.pet.circle.main.model.OssGetSignatureResp
import com.pet.circle.main.model.PostCardPublishRequest
import com.pet.circle.main.model.PublishResponse
import com.pet.circle.main.model.TopicInfoRequest
import com.pet.circle.main.entity.TopicInfoResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 发帖相关接口
 */
interface PostCardService {

    /**
     * 获取配置信息
     */
    @POST(".")
    fun getOssConfig(@Body request: OssConfigRequest): Call<HiResponse<OssConfigModel>>

    /**
     * 获取OSS签名
     */
    @POST(".")
    fun getOssSignature(@Body request: OssGetSignatureRequest): Call<HiResponse<OssGetSignatureResp>>

    /**
     * 获取猫家列表
     */
    @POST(".")
    fun loadCatHouseList(@Body request: CatHouseSubscribesRequest): Call<HiResponse<CatHouseSubscribesResp>>

    @POST(".")
    fun publishFeed(@Body request: PostCardPublishRequest): Call<HiResponse<PublishResponse>>

    /**
     * Takes the model package's TopicInfoRequest, not the entity one, yet returns the entity
     * TopicInfoResp that PetCircleApiService also uses.
     */
    @POST(".")
    fun getTopicList(@Body request: TopicInfoRequest): Call<HiResponse<TopicInfoResp>>

    companion object {
        private var serviceInstance: PostCardService? = null

        fun instance(): PostCardService {
            if (serviceInstance == null) {
                serviceInstance = MTRetrofit.instance().getService(PostCardService::class.java)
            }
            return serviceInstance!!
        }

    }
}
