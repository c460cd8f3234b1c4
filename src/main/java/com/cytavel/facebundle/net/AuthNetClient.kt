/*
 * Builds Retrofit proxies of AuthService for two business types: one from the Retrofit that
 * FetchManager holds for "hitch", the other for the platform type.
 */
package com.cytavel.facebundle.net

import com.cytavel.facebundle.net.service.AuthService
import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object AuthNetClient {

    /**
     * Each getter call runs create again, so a new proxy is returned each time rather than a
     * stored one.
     */
    private inline fun <reified T> createHitchApi(): T {
        return FetchManager.getInstance()
            .getRetrofitForBizType("hitch")
            .create(T::class.java)
    }

    private inline fun <reified T> createPlatformApi(): T {
        return FetchManager.getInstance()
            .getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(T::class.java)
    }

    fun getHitchAuthService(): AuthService =
        createHitchApi()

    fun getPlatformAuthService(): AuthService =
        createPlatformApi()
}
