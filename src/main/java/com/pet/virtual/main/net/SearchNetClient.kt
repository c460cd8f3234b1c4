/*
 * Builds a SearchNetService from the Retrofit instance that FetchManager returns for the PET
 * business type.
 */
package com.pet.virtual.main.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

object SearchNetClient {
    /**
     * Reified T supplies the interface class to create.
     */
    private inline fun <reified T : Any> service(bizType: String): T {
        return FetchManager.instance
            .getRetrofitForBizType(bizType)
            .create(T::class.java)
    }

    fun fetchSearchService(): SearchNetService = service(BizTypeEnum.PET.bizType)
}
