/*
 * Gives callers a MineService built on the Retrofit instance that FetchManager returns for the PET
 * business type.
 */
package com.pet.virtual.main.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.pet.virtual.main.model.MineService

object MineNetClient {
    /**
     * Reified T passes the interface class to Retrofit create without a Class argument.
     */
    private inline fun <reified T : Any> service(bizType: String): T {
        return FetchManager.instance
            .getRetrofitForBizType(bizType)
            .create(T::class.java)
    }

    fun fetchMineService(): MineService = service(BizTypeEnum.PET.bizType)
}
