/*
 * Creates service proxies from the retrofit object held in InitDataHolder.config, and throws
 * IllegalStateException when it is absent.
 */
package com.cytavel.allpay.base.net

import com.cytavel.allpay.init.InitDataHolder

object PayBaseNetClient {

    fun <T> createService(serviceClass: Class<T>): T {
        val retrofit = InitDataHolder.config?.retrofit
            ?: throw IllegalStateException("支付初始化错误，请初始化网络模块")
        return retrofit.create(serviceClass)
    }
}
