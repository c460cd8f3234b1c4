package com.cytavel.swipecaptchaimpl.net.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.swipecaptchaimpl.model.api.SendCodeV3Request
import com.cytavel.swipecaptchaimpl.model.api.SlideCaptchaRequest
import com.cytavel.swipecaptchaimpl.model.entity.SendCodeV3ResultInfo
import com.cytavel.swipecaptchaimpl.model.entity.SwipeCaptchaInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * <des>
 * 滑动验证 服务
 **/
interface SwipeCaptchaService {

    /**
     * 获取滑动验证需要的滑块图和背景图
     */
    @POST(".")
    fun getSwipeCaptcha(@Body slideCaptchaRequest: SlideCaptchaRequest): Call<HiResponse<SwipeCaptchaInfo>>

    /**
     * 验证成功后发送验证码
     */
    @POST(".")
    fun sendCodeV3(@Body sendCodeV3Request: SendCodeV3Request): Call<HiResponse<SendCodeV3ResultInfo>>
}
