package com.cytavel.userbundle.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 * Each factory differs only in the BizTypeEnum it passes, which picks the gateway client the
 * service is built on.
 */
object UserNetClient {

    /** The client itself, for callers that reach it as UserNetClient.instance. */
    @JvmField
    val instance: UserNetClient = this

    /**
     * 创建 平台服务 接口service
     */
    fun <T> createPlatformService(serviceClass: Class<T>): T {
        // A new proxy is created on every call; callers that need one instance should keep the
        // returned service.
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType).create(serviceClass)
    }

    /**
     * 创建 营销服务 接口service
     */
    fun <T> createMarketingService(serviceClass: Class<T>): T {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.MARKETING.bizType).create(serviceClass)
    }

    /**
     * 创建 HICTHREGISTERGW 服务 接口service
     */
    fun <T> createRegisterService(serviceClass: Class<T>): T {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.HICTHREGISTERGW.bizType).create(serviceClass)
    }
}
