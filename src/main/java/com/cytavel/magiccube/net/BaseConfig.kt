/*
 * Holds the network settings: a debug flag shared by every instance through the companion, an
 * OkHttp client builder with fixed read, write and connect timeouts, and a Retrofit lookup from
 * FetchManager for the PLATFORM biz type.
 */
package com.cytavel.magiccube.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class BaseConfig {
    companion object{
        const val READ_TIMEOUT_SECONDS: Long = 20
        const val WRITE_TIMEOUT_SECONDS: Long = 30
        const val CONNECT_TIMEOUT_SECONDS: Long = 10
        /**
         * Stays false until setDebugMode is called.
         */
        private var debugMode : Boolean = false

        //是否debug模式
        fun setDebugMode(debug : Boolean){
            debugMode = debug
        }

        fun getName() : String{
            return "MAGIC_CUBE"
        }

        fun isDebugMode(): Boolean {
            return debugMode
        }
    }

    /**
     * Interceptors are added in argument order, so the first one passed is the outermost; with
     * none, only the timeouts are set.
     */
    fun newHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }

        builder
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)

        return builder.build()
    }

    fun getRetrofit(): Retrofit {
        // Each call asks FetchManager again rather than caching the result here.
        return FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
    }
}
