/*
 * Creates a Retrofit implementation of the given service interface from the gateway's shared
 * Retrofit instance for the platform business type.
 */
package com.cytavel.bundlelibrary.web.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object WebNetClient {
    fun <T> createService(serviceClass: Class<T>): T {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType).create(serviceClass)
    }
}
