/*
 * Creates Retrofit service proxies from the Retrofit instance that FetchManager returns for a
 * business type, here the pet type.
 */
package com.pet.business.repo

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.pet.business.repo.service.CynoRexService

object PetNetClient {
    private inline fun <reified T> service(bizType: String): T =
        FetchManager.getInstance().getRetrofitForBizType(bizType).create(T::class.java)

    fun fetchPetService(): CynoRexService {
        return service(bizType = BizTypeEnum.PET.bizType)
    }
}
