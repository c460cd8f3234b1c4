/*
 * Builds Retrofit service proxies for the marketing or platform business type, each call asking
 * FetchManager for that type's Retrofit instance.
 */
package com.cytavel.advertbundle.netapi.client

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 * 网络请求相关封装
 */

object AdvertNetClient {

    /**
     * Nothing is cached in this object, so every call creates its proxy again.
     */
    fun <T> getMarketingService(serviceClass: Class<T>): T =
            FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.MARKETING.bizType).create(serviceClass)

    fun <T> getPlatformService(serviceClass: Class<T>): T =
            FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType).create(serviceClass)
}
