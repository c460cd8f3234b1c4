package io.rong.pet.net.service

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 * Creates Retrofit service proxies from FetchManager's Retrofit instance for the PET business
 * type.
 */
object PetChatNetClient {
    fun <T> service(clazz: Class<T>): T {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PET.bizType).create(clazz)
    }
}
