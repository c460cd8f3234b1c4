/*
 * Keeps one shared Retrofit instance and builds service proxies from it, so initEnv must run
 * before any getService call.
 */
package com.cytavel.swipecaptchaimpl.net

import retrofit2.Retrofit

/**
 * <des>
 * 发送验证码 Network Client
 */
object SwipeCaptchaNetClient {

    /**
     * Unset until initEnv runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var retrofit2: Retrofit

    /**
     * @param serviceClass 服务实体类型
     */
    fun <T> getService(serviceClass: Class<T>): T =
        retrofit2.create(serviceClass)

    /**
     * 初始化
     */
    fun initEnv(retrofit: Retrofit) {
        this@SwipeCaptchaNetClient.retrofit2 = retrofit
    }
}
