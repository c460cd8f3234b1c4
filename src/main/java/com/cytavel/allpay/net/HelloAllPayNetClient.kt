/*
 * Builds Retrofit service proxies from the Retrofit held in InitDataHolder's config, and throws
 * IllegalStateException via error() when the config or its Retrofit is missing.
 */
package com.cytavel.allpay.net

import com.cytavel.allpay.init.InitDataHolder

/**
 * 网络请求客户端
 */
object HelloAllPayNetClient {


    fun <T> createService(serviceClass: Class<T>): T {
        return InitDataHolder.config?.retrofit?.create(serviceClass) ?: error("支付初始化错误，请初始化网络模块")
    }

}
