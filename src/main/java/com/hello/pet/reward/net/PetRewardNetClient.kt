/*
 * Builds Retrofit service instances from the gateway's Retrofit configured for the PET business
 * type.
 */
package com.hello.pet.reward.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 *
 * describe : 激励视频网络请求封装
 *
 */
object PetRewardNetClient {

    /**
     * The reified type lets T::class.java name the service interface without a Class argument.
     */
    private inline fun <reified T> createRetrofit(bizTypeStr:String):T{
        return FetchManager.getInstance().getRetrofitForBizType(bizTypeStr).create(T::class.java)
    }

    fun createPetRewardService():PetRewardService{
        val bizType:String = BizTypeEnum.PET.bizType
        return PetRewardNetClient.createRetrofit<PetRewardService>(bizType)
    }

}
