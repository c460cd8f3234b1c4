/*
 * Creates and caches Retrofit clients per business line or base URL in the shared map from
 * Fetch.getRetrofits(), so each key is built once and reused. A single instance exists, and its
 * constructor first registers the auth client under the AUTH key. Lookups check the map, then
 * build a client whose NetworkingProvider supplies the base URL from the environment settings,
 * urlOf or buildApiUrl. setConfig and setConfigForBaseUrl overwrite an entry with a client built
 * from a given Config, and the remaining methods pass interceptors and listeners straight to
 * Fetch.
 */
package com.cytavel.gateway

import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.gateway.enviroment.serviceNameOf
import com.cytavel.gateway.enviroment.urlOf
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.HttpCallListener
import com.cytavel.networking.http.core.NetworkingProvider

import kotlin.jvm.JvmStatic

import okhttp3.EventListener
import okhttp3.Interceptor

import retrofit2.Retrofit

class FetchManager private constructor() {
    /**
     * The holder object is initialized on first access to instance, and JVM class initialization
     * makes that happen only once.
     */
    private object SingletonHolder {
        val instance = FetchManager()
    }
    
    companion object {
        // Callers reach the singleton both as the property and through getInstance().
        @get:JvmName("instance")
        val instance: FetchManager
            get() = SingletonHolder.instance

        @JvmStatic
        fun getInstance(): FetchManager = SingletonHolder.instance
    }

    init {
        createAuthRetrofit()
    }

    /**
     * The auth URL comes from the PLATFORM environment's authServerUrl, falling back to
     * urlOf(AUTH); storing the client under the AUTH key makes later getRetrofitForBizType(AUTH)
     * calls return it.
     */
    private fun createAuthRetrofit() {
        val retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
            override fun onTestFailed() {}

            override fun url(): String {
                return EnvironmentManger.getInstance().getEnvironment(BizTypeEnum.PLATFORM.bizType).authServerUrl ?: urlOf(BizTypeEnum.AUTH.bizType)
            }
        })
        Fetch.getRetrofits()[BizTypeEnum.AUTH.bizType] = retrofit
    }

    /**
     * 根据bizType 创建 retrofit
     */
    private fun createRetrofit(bizType: String, connectTimeout: Long, readTimeout: Long): Retrofit {
        return Fetch.createRetrofit(object : NetworkingProvider() {
            override fun onTestFailed() {}

            override fun url(): String {
                return buildApiUrl(bizType)
            }
        }, connectTimeout, readTimeout)
    }

    /**
     * 用bizType 构建 url。逻辑是：
     * 1.优先匹配线上已有bizType ，若有，则返回。
     * 2.匹配不到，则返回相对应的值。
     * 3.若还匹配不到，则返回原传入字符。
     */
    private fun resolveUrl(url: String): String {
        // Strings containing http skip the environment lookup; otherwise a non-null apiServerUrl
        // for that key wins. Next a non-empty urlOf result is used, else the input itself, so a
        // full URL with no urlOf entry comes back unchanged.
        val bizUrl = if (url.contains("http")) null else EnvironmentManger.getInstance().getEnvironment(url).apiServerUrl
        bizUrl?.let {
            return it
        }
        return if (urlOf(url) != "") urlOf(url) else url
    }

    /**
     * 根据 业务线 创建 service
     * @param bizType 业务线
     * @param serviceClass 指定的service接口class
     * */
    fun <T> createService(bizType: String, serviceClass: Class<T>): T {
        return getRetrofitForBizType(bizType).create(serviceClass)
    }

    /**
     * 根据 业务线 创建 baseUrl
     * @param bizType 业务线
     * */
    fun buildApiUrl(bizType: String): String {
        val env = EnvironmentManger.getInstance().getEnvironmentName()
        var realApiUrl = "https://a.mobility.example/"
        // Only the environment names listed below switch the host; any other name keeps the
        // default host. The result is host + serviceNameOf(bizType) + /api, so a service name svc
        // gives the host followed by svc/api.
        when (env) {
            "dev" -> {
                realApiUrl = "https://dev-a.mobility.example/"
            }
            "fat" -> {
                realApiUrl = "https://fat-a.mobility.example/"
            }
            "uat" -> {
                realApiUrl = "https://uat-a.mobility.example/"
            }
            "vuat" -> {
                realApiUrl = "https://vuat-a.mobility.example/"
            }
            "pre" -> {
                realApiUrl = "https://pre-a.mobility.example/"
            }
        }
        return realApiUrl + serviceNameOf(bizType) + "/api"
    }

    /**
     * 根据 业务线 获取 retrofit
     */
    @JvmOverloads
    fun getRetrofitForBizType(bizType: String, connectTimeout: Long = 10L, readTimeout: Long = 10L): Retrofit {
        // A cached client is returned as is, so connectTimeout and readTimeout only take effect on
        // the first call for a bizType. Business lines with no service name are built from the
        // environment's apiServerUrl or urlOf(bizType) and call ensureServerInfo when the
        // provider's test fails; the others get buildApiUrl through createRetrofit.
        return Fetch.getRetrofits()[bizType] ?: (if (serviceNameOf(bizType).isEmpty()) {
            //新业务线直接使用bizType 作为url
            Fetch.createRetrofit(object : NetworkingProvider() {
                override fun onTestFailed() {
                    EnvironmentManger.getInstance().getEnvironment(bizType).ensureServerInfo()
                }

                override fun url(): String {
                    return EnvironmentManger.getInstance().getEnvironment(bizType).apiServerUrl
                            ?: urlOf(bizType)
                }
            }, connectTimeout, readTimeout)
        } else {
            createRetrofit(bizType, connectTimeout, readTimeout)
        }).also {
            Fetch.getRetrofits()[bizType] = it
        }
    }

    /**
     * 注册 Interceptor 动态
     */
    fun addInterceptor(interceptor: Interceptor, bizType: String) {
        return Fetch.addInterceptor(interceptor, bizType)
    }

    fun addInterceptorForUrl(interceptor: Interceptor, bizType: String, isFront: Boolean = false) {
        // The key passed to Fetch joins the bizType, Fetch.separator and the URL resolveUrl gives
        // for that bizType; isFront is passed through unchanged.
        Fetch.addInterceptorByUrl(interceptor, bizType + Fetch.separator + resolveUrl(bizType), isFront)
    }
    fun setDebugMode(isDebug: Boolean){
        Fetch.setDebugEnabled(isDebug)
    }
    fun setConfig(key: String, newConfig: Config, connectTimeout: Long = 10L, readTimeout: Long = 10L) {
        // Unlike getRetrofitForBizType, this builds a new client every time and replaces any
        // cached entry under key, so later lookups get the client with newConfig.
        val retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
            override fun onTestFailed() {
                EnvironmentManger.getInstance().getEnvironment(key).ensureServerInfo()
            }
            override fun url(): String {
                return resolveUrl(key)
            }
        }, connectTimeout, readTimeout, newConfig)
        Fetch.getRetrofits()[key] = retrofit
    }
    /**
     * 指定的 url 创建service
     * @param bizType 自定义的url
     * @param serviceClass 指定的service接口class
     * */
    fun <T> createServiceForBaseUrl(bizType: String, serviceClass: Class<T>): T {
        return getRetrofitForBaseUrl(bizType).create(serviceClass)
    }
    /**
     * 根据通过url 获取 retrofit
     */
    @JvmOverloads
    fun getRetrofitForBaseUrl(baseUrl: String, connectTimeout: Long = 10L, readTimeout: Long = 10L): Retrofit {
        // This shares the cache with getRetrofitForBizType, so a base URL equal to a bizType key returns
        // that bizType's Retrofit.
        return Fetch.getRetrofits()[baseUrl] ?: Fetch.createRetrofit(object : NetworkingProvider() {
            override fun onTestFailed() {}

            override fun url(): String {
                return resolveUrl(baseUrl)
            }
        }, connectTimeout, readTimeout).also { Fetch.getRetrofits()[baseUrl] = it }
    }

    /**
     * Builds the same kind of client as setConfig and likewise replaces whatever entry is cached
     * under key.
     */
    fun setConfigForBaseUrl(key: String, newConfig: Config, connectTimeout: Long = 10L, readTimeout: Long = 10L) {
        val retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
            override fun onTestFailed() {
                EnvironmentManger.getInstance().getEnvironment(key).ensureServerInfo()
            }

            override fun url(): String {
                return resolveUrl(key)
            }
        }, connectTimeout, readTimeout, newConfig)
        Fetch.getRetrofits()[key] = retrofit
    }
    /**
     * 注册回调接口
     */
    fun addHttpCallListener(callListener: HttpCallListener) {
        Fetch.addCallListener(callListener)
    }
    /**
     * 注册 EventListener 动态
     */
    fun addEventListener(eventListener: EventListener) {
        Fetch.addEventListener(eventListener)
    }

    /**
     * 反注册 EventListener 动态
     */
    fun unregisterEventListener(eventListener: EventListener) {
        // Forwards to Fetch.unregisterEventListener, a different Fetch call from the one
        // removeEventListener uses.
        Fetch.unregisterEventListener(eventListener)
    }
    /**
     * 注销 EventListener 动态
     */
    fun removeEventListener(eventListener: EventListener) {
        Fetch.removeEventListener(eventListener)
    }
}
