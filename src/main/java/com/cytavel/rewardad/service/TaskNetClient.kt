/*
 * Creates Retrofit service interfaces for the marketing business type. The Retrofit instance is
 * fetched from FetchManager once, on the first createService call.
 */
package com.cytavel.rewardad.service

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import retrofit2.Retrofit

object TaskNetClient {
    private val retrofit: Retrofit by lazy {
        FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.MARKETING.name)
    }

    fun <T> createService(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
