/*
 * Retrofit endpoints for requesting an SMS captcha, requesting an image captcha, and checking a
 * phone together with its code. All three post to the same relative path, so only the body object
 * differs between them. checkPhoneCode returns HiResponse<Any>, so callers read its status rather
 * than its data.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.captcha.model.api.GetCaptchaRequest
import com.cytavel.userbundle.business.captcha.model.api.GetImageCaptchaRequest
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.userinfoverify.phoneverify.model.api.CheckPhoneCodeAction
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface CaptchaService {

    /** 获取短信验证码 */
    @POST(".")
    fun getCaptcha(@Body request: GetCaptchaRequest): Observable<HiResponse<CaptchaInfo>>

    /** 获取图片验证码 */
    @POST(".")
    fun getImageCaptcha(@Body request: GetImageCaptchaRequest): Observable<HiResponse<CaptchaInfo>>

    /** 校验手机和验证码 */
    @POST(".")
    fun checkPhoneCode(@Body action: CheckPhoneCodeAction): Observable<HiResponse<Any>>
}
