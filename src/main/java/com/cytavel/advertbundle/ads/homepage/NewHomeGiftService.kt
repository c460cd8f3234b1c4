package com.cytavel.advertbundle.ads.homepage

import com.cytavel.advertbundle.ads.homepage.actions.model.api.ReceiveTaskRequest
import com.cytavel.advertbundle.ads.homepage.giftcard.model.api.NewGiftInfoRequest
import com.cytavel.advertbundle.ads.homepage.giftcard.model.api.NewGiftReceiveRequest
import com.cytavel.advertbundle.ads.homepage.giftcard.model.entity.NewGiftInfoBean
import com.cytavel.networking.http.core.HiResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * 新首页接口服务
 */
interface NewHomeGiftService {

    /**
     * 直接领取用户任务
     */
    @MustLogin
    @POST(".")
    fun receiveTask(@Body body: ReceiveTaskRequest): Call<HiResponse<Any>>

    /**
     * 获取新首页-惊喜乐园数据
     */
    @MustLogin
    @POST(".")
    fun fetchGiftInfo(@Body body: NewGiftInfoRequest): Call<HiResponse<NewGiftInfoBean>>

    /**
     * 新首页-惊喜乐园-领取数据
     */
    @MustLogin
    @POST(".")
    fun receiveGift(@Body body: NewGiftReceiveRequest): Call<HiResponse<Any>>

}
