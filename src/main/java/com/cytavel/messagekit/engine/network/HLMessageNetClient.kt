/*
 * Builds API service implementations from the gateway's shared Retrofit instance for the platform
 * business type.
 */
package com.cytavel.messagekit.engine.network

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object HLMessageNetClient {

    fun <T : Any> createService(serviceClass: Class<T>): T {
        return FetchManager.instance
            .getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(serviceClass)
    }

}
