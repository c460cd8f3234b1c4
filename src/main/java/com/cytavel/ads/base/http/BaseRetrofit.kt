package com.cytavel.ads.base.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 以给定根地址建 Retrofit（返回原始 ResponseBody 或 Rx 流，用于下载）；Retrofit 要求根地址以 / 结尾，缺少时补上
 */
object BaseRetrofit {

    @JvmStatic
    @JvmOverloads
    fun create(baseUrl: String, client: OkHttpClient = BaseOkHttpClient.create()): Retrofit {
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
