/*
 * Holds the mutable settings for the networking layer, such as base URL, listeners, client, DNS,
 * executor, converter, interceptor lists and feature flags, with plain defaults for each.
 * CryptoInterceptor reads encryptionEnabled on every request through FetchProxy.config, so
 * changing that flag affects calls already built.
 */
package com.cytavel.networking.http.core

import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Converter
import java.util.concurrent.ExecutorService

/**
 * 配置相关
 */
class Config {

    companion object {
        /**
         * Declared in the companion, so it is one value shared by every Config instance, and it
         * may be null as well as true or false.
         */
        var debugEnabled: Boolean? = null
    }

    var verboseLogging = false//是否打印日志
    var baseUrl: String? = null//基础Url

    var callListener: HttpCallListener? = null//网络回调
    var traceListener: TraceListener? = null//Trace回调

    var okHttpClient: OkHttpClient? = null//默认的
    var cacheEnabled = false//缓存

    var dns: Dns? = null
    var executor: ExecutorService? = null
    var converterFactory: Converter.Factory? = null
    var pathPrefix: String = ""
    var clientType: String = "62"
    var encryptionEnabled: Boolean = true//加密
    var retryEnabled: Boolean = true//错误重试
    var userAgent: String = ""

    /**
     * The default returns null, so no extra parameters are supplied until this is replaced.
     */
    var extensionParamProvider: ExtensionParamProvider = DefaultExtensionParamProvider()
    /**
     * The default returns empty strings for token, userId and deviceId.
     */
    var authInfoProvider: AuthInfoProvider = DefaultAuthInfoProvider()

    /**
     * Both lists start empty and are mutable, so callers can append interceptors in place.
     */
    var interceptors: MutableList<Interceptor> = mutableListOf()
    var networkInterceptors: MutableList<Interceptor> = mutableListOf()

    var httpCacheEnabled = true
    var strictMode = true

    class DefaultExtensionParamProvider : ExtensionParamProvider {
        override fun getExtensionParams(): JSONObject? {
            return null
        }
    }

    class DefaultAuthInfoProvider : AuthInfoProvider {
        override val token: String
            get() = ""
        override val userId: String
            get() = ""
        override val deviceId: String
            get() = ""
    }
}
