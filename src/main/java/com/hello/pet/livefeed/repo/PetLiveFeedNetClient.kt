/*
 * Creates PetLiveFeedService from the Retrofit instance that FetchManager returns for the PET
 * business type.
 */
package com.hello.pet.livefeed.repo

import com.hello.pet.livefeed.repo.service.PetLiveFeedService
import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 * 网络请求客户端
 */
object PetLiveFeedNetClient {
    /**
     * Looks up the Retrofit instance by business-type string, then creates T through its reified
     * class.
     */
    private inline fun <reified T> createService(serviceClass: String): T {
        val retrofit = FetchManager.getInstance().getRetrofitForBizType(serviceClass)
        return retrofit.create(T::class.java)
    }

    fun createPetLiveFeedService(): PetLiveFeedService {
        val serviceClass = BizTypeEnum.PET.bizType
        val retrofit = FetchManager.getInstance().getRetrofitForBizType(serviceClass)
        return retrofit.create(PetLiveFeedService::class.java)
    }
}
