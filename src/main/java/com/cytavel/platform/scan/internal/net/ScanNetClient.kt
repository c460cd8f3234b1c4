/*
 * Builds Retrofit services on the gateway's client for the platform business type, creating a new
 * service proxy on each call.
 */
package com.cytavel.platform.scan.internal.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object ScanNetClient {

    fun<T> createService(serviceClass: Class<T>) : T{
        return FetchManager.getInstance()
            .getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(serviceClass)
    }

}
