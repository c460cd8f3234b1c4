/*
 * Builds an OkHttpClient with fixed 10-second connect, read and write timeouts and a 20-second
 * whole-call limit. It also provides the JSON media type for request bodies.
 */
package com.cytavel.hotfix.utils

import okhttp3.Cache
import okhttp3.MediaType
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 获取HTTP实例
 */
fun createHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .callTimeout(20, TimeUnit.SECONDS)

    // The 10 MB disk cache is added only once TinkerManager has an application; otherwise the
    // client is built without a cache.
    TinkerManager.applicationLike?.application?.apply {
        val httpCacheDir = File(cacheDir, "$patchDir/http").checkAndMkParentDirs()
        builder.cache(Cache(httpCacheDir, 1024 * 1024 * 10))
    }

    return builder.build()
}

fun jsonMediaType(): MediaType? = MediaType.parse("application/json;charset=utf-8")
