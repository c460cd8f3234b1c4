/*
 * Builds Retrofit service proxies from the Retrofit instance that FetchManager returns for a
 * business type; getPetService uses the "pet" type.
 */
package com.cytavel.userbundle.pet.net

import com.cytavel.gateway.FetchManager
import retrofit2.Retrofit

object PetNetClient {

    private inline fun <reified T> createService(bizType: String): T {
        val retrofit: Retrofit = FetchManager.getInstance().getRetrofitForBizType(bizType)
        return retrofit.create(T::class.java)
    }

    /**
     * Each call creates a new proxy; nothing is cached here.
     */
    fun getPetService(): CynoRexService =
        FetchManager.getInstance().getRetrofitForBizType("pet").create(CynoRexService::class.java)

}
