/*
 * Supplies Retrofit-generated service implementations for the task center. Every service shares
 * one Retrofit instance, taken from FetchManager for the marketing business type and built lazily
 * on first use.
 */
package com.cytavel.taskcenter.service

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import retrofit2.Retrofit

object TaskNetClient {

    /**
     * retrofit instance 延迟创建
     */
    private val retrofit: Retrofit by lazy {
        val hiFetch = FetchManager.getInstance()
        hiFetch.getRetrofitForBizType(BizTypeEnum.MARKETING.name)
    }

    /**
     * 创建网络 service 实例
     */
    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }
}
