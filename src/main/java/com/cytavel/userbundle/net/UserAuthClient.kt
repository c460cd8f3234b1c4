package com.cytavel.userbundle.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum

/**
 * Each call asks FetchManager for the client bound to the AUTH business type, so services built
 * here go to the auth gateway.
 */
object UserAuthClient {

    /** The client itself, for callers that reach it as UserAuthClient.instance. */
    @JvmField
    val instance: UserAuthClient = this

    /**
     * 创建授权服务
     */
    fun <T> createService(serviceClass: Class<T>): T {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.AUTH.bizType).create(serviceClass)
    }
}
