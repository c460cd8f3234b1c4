/*
 * Supplies HTTP setup for this module. getRetrofit returns the shared platform Retrofit from
 * FetchManager, while a private builder assembles an OkHttpClient from caller interceptors, the
 * logging interceptor and fixed timeouts. The companion holds the process-wide logging switch that
 * HttpLoggingIntercept reads on every request.
 */
package com.cytavel.advflowbundle.http

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class BaseConfig {
    private fun buildClient(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        interceptors.forEach { builder.addInterceptor(it) }
        // The logging interceptor is added after the caller's interceptors, so it sees the request
        // as they left it.
        builder.addInterceptor(HttpLoggingIntercept().getInterceptor())
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)

        return builder.build()
    }

    fun getRetrofit(): Retrofit {
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
    }

    companion object {
        /**
         * Defaults to false, so nothing is logged until setLoggingEnabled(true) is called.
         */
        private var loggingEnabled = false
        private val tag = "ADVFLOW"
        fun setLoggingEnabled(value: Boolean) {
            loggingEnabled = value
        }

        fun getTag() = tag
        internal fun isLoggingEnabled() = loggingEnabled
        /**
         * All three timeouts are in seconds, applied through TimeUnit.SECONDS.
         */
        const val readTimeout = 20L
        const val writeTimeout = 30L
        const val connectTimeout = 10L
    }
}
