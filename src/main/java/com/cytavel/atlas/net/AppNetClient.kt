/*
 * Hands out Retrofit service proxies by business type. Each accessor looks up the shared
 * FetchManager's Retrofit for a business-type key ("ecotaxi", "platform" or the pet key) and
 * creates the requested interface on it.
 */
package com.cytavel.atlas.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object AppNetClient {

    /**
     * Reified, so callers write ecotaxiService<Api>() without passing a Class.
     */
    private inline fun <reified T> ecotaxiService(): T {
        val bizType = FetchManager.getInstance().getRetrofitForBizType("ecotaxi")

        return bizType.create(T::class.java)
    }

    /**
     * 通用Platform 网络入口
     */
    fun <T> getPlatformService(serviceClass: Class<T>): T =
        FetchManager.getInstance().getRetrofitForBizType("platform").create(serviceClass)


    /**
     * 获取宠物接口
     */
    fun <T> getPetService(serviceClass: Class<T>): T?{
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PET.bizType).create(serviceClass)
    }
}
