package com.cytavel.ads.base.http

import retrofit2.Retrofit

/**
 * 由 Retrofit 生成接口实现
 */
object RetrofitFactory {

    @JvmStatic
    fun <T> create(retrofit: Retrofit, service: Class<T>): T {
        return retrofit.create(service)
    }
}
