/*
 * Creates an implementation of the given service interface from the FetchManager client selected
 * for the PET business type.
 */
package com.hello.pet.livefeed.repo.service

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object PetBlockDynamicNetClient {
    fun <T> createService(clazz: Class<T>): T {
        val bizType = BizTypeEnum.PET.bizType
        return FetchManager.getInstance().getRetrofitForBizType(bizType).create(clazz)
    }
}
