/*
 * Builds Retrofit service proxies from the gateway's Retrofit registered for the pet business
 * type.
 */
package com.pet.circle.main.api

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object PetCircleNetClient {
    fun <T> service(clazz: Class<T>): T {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PET.bizType).create(clazz)
    }
}
