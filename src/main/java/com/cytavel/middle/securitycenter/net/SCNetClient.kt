package com.cytavel.middle.securitycenter.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 *
 *  - 安心出行
 *
 */
internal object SCNetClient {
    /**
     * The gateway that hands out the Retrofit instance of a business type, for the repository's
     * calls that pick the type themselves.
     */
    fun fetch(): FetchManager = FetchManager.getInstance()

    /**
     * Each factory picks the Retrofit instance for one business type, so a service interface must
     * be created through the factory whose gateway serves its actions.
     */
    inline fun <reified T : Any> createEcoTaxiService(): T {
        return FetchManager.getInstance()
                .getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
                .create(T::class.java)
    }


    inline fun <reified T : Any> createHitchService(): T {
        return FetchManager.getInstance()
                .getRetrofitForBizType(BizTypeEnum.HITCH.bizType)
                .create(T::class.java)
    }

    inline fun <reified T : Any> createPlatformService(): T {
        return FetchManager.getInstance()
                .getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
                .create(T::class.java)
    }


}
