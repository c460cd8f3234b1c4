/*
 * Acts as a static facade over FetchProxy. init stores the context and config here and forwards
 * them. The other methods delegate Retrofit creation, listener registration, interceptor
 * registration and the debug flag to FetchProxy. Both fields are lateinit, so reading them before
 * init throws. Interceptors are registered under a business type plus a URL, which
 * addInterceptorByUrl takes as one string joined by separator.
 */
package com.cytavel.networking.http.core

import android.content.Context
import okhttp3.EventListener
import okhttp3.Interceptor
import retrofit2.Retrofit

object Fetch {

    lateinit var context: Context
    lateinit var config: Config
    /**
     * Splits bizType from url in addInterceptorByUrl, for example "pay===base" gives bizType "pay"
     * and url "base".
     */
    val separator = "==="

    /**
     * Returns FetchProxy.retrofitCache, which addInterceptor looks up by bizType.
     */
    @JvmStatic
    internal fun getRetrofits(): java.util.HashMap<String, Retrofit> {
        return FetchProxy.retrofitCache
    }

    /**
     * 创建 [Retrofit]
     */
    @JvmStatic
    @JvmOverloads
    fun createRetrofit(
        provider: NetworkingProvider,
        connectTimeoutSeconds: Long = 10L,
        readTimeoutSeconds: Long = 10L
    ): Retrofit {
        // JvmOverloads gives Java callers shorter overloads, so createRetrofit(provider) uses 10
        // seconds for both connect and read timeouts.
        return FetchProxy.createRetrofit(provider, connectTimeoutSeconds, readTimeoutSeconds)
    }

    /**
     * 使用指定的 [config] 创建 [Retrofit]
     */
    @JvmStatic
    fun createRetrofit(
        provider: NetworkingProvider,
        connectTimeoutSeconds: Long = 10L,
        readTimeoutSeconds: Long = 10L,
        config: Config? = null
    ): Retrofit {
        // Unlike the overload above, this routes to FetchProxy.getRetrofit and passes config
        // through, which is null when omitted.
        return FetchProxy.getRetrofit(provider, connectTimeoutSeconds, readTimeoutSeconds, config)
    }

    /**
     * 事件通知
     */
    @JvmStatic
    fun addCallListener(callListener: HttpCallListener) {
        FetchProxy.addCallListener(callListener)
    }

    /**
     * 添加监听器
     */
    @JvmStatic
    fun addEventListener(eventListener: EventListener) {
        FetchProxy.addEventListener(eventListener)
    }

    /**
     * 添加拦截器
     */
    @JvmStatic
    fun addInterceptor(interceptor: Interceptor, bizType: String) {
        // With no url here, only a Retrofit already cached under bizType gets the interceptor.
        FetchProxy.retrofitCache[bizType]?.let {
            FetchProxy.addInterceptor(interceptor, bizType, it.baseUrl().toString())
        }
    }

    /**
     * 拦截某个特定的[url], 添加一个拦截器
     */
    @JvmStatic
    fun addInterceptorByUrl(interceptor: Interceptor, bizTypeAndUrl: String, qaEnabled: Boolean = false) {
        // A string without the separator is ignored; extra segments are dropped, for example
        // "a===b===c" gives bizType "a" and url "b".
        if (bizTypeAndUrl.contains(separator)) {
            val list = bizTypeAndUrl.split(separator)
            val bizType = list[0]
            val url = list[1]
            FetchProxy.addInterceptor(interceptor, bizType, url, qaEnabled)
        }
    }

    /**
     * 更新 [debugEnabled] 开关
     */
    @JvmStatic
    fun setDebugEnabled(debugEnabled: Boolean) {
        FetchProxy.updateConfigFlag(debugEnabled)
    }

    /**
     * 移除监听器
     */
    @JvmStatic
    fun removeEventListener(eventListener: EventListener) {
        FetchProxy.removeEventListener(eventListener)
    }

    /**
     * [eventListener] 解绑
     */
    @JvmStatic
    fun unregisterEventListener(eventListener: EventListener) {
        // Calls FetchProxy.detachEventListener, a separate call from the removeEventListener used
        // above.
        FetchProxy.detachEventListener(eventListener)
    }

    /**
     * 初始化网络库
     */
    fun init(context: Context, config: Config) {
        // Both fields are assigned before FetchProxy.init runs, so they stay set even if that call
        // throws.
        this.context = context
        this.config = config
        FetchProxy.init(context, config)
    }

}

/**
 * The reified type lets callers write retrofit.create<Api>() instead of passing Api::class.java.
 */
inline fun <reified T> Retrofit.create() = this.create(T::class.java)
