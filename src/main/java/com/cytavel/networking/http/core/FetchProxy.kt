/*
 * Builds and hands out Retrofit instances that share one OkHttp setup and one global Config.
 * `init` must run first: it stores the application context and config, creates `requestCrypto`,
 * and builds the base `okHttpClient`. Every later client is derived from that base client or built
 * fresh with the same interceptor order: caller interceptors, `CytavelInterceptor`, the optional
 * disk cache pair, then the strict-mode crypto pair. `retrofitCache` keeps Retrofit instances by
 * caller key so interceptors can be added to or removed from them later. All HTTP events pass
 * through one `InnerEventListenerProxy`, and disk caching shares one `Cache` on the `net_cache`
 * folder.
 */
package com.cytavel.networking.http.core

import android.content.Context
import com.cytavel.library.encrypt.RequestCrypto
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import com.cytavel.networking.http.core.cache.CytaVelCacheInterceptor
import com.cytavel.networking.utils.VersionUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Retrofit needs a base URL, so the default builders always use this fixed value; the provider's
 * `url()` reaches `SignConverter` instead.
 */
const val BASE_URL = "http://base/"

object FetchProxy {
    lateinit var context: Context
    lateinit var config: Config
    /**
     * Set in `init` to the inverse of `retryEnabled` and passed on to `CytavelInterceptor` in
     * custom clients.
     */
    var release = false
    lateinit var okHttpClient: OkHttpClient
    /**
     * Holds Retrofit instances by a caller-chosen key; `addInterceptor` and `removeInterceptor`
     * replace entries here with rebuilt copies.
     */
    val retrofitCache = hashMapOf<String, Retrofit>()
    /**
     * One proxy is attached to every client built here, so listeners added later also see calls
     * made on clients built earlier.
     */
    private val eventListenerProxy = InnerEventListenerProxy()
    lateinit var requestCrypto: RequestCrypto
    /**
     * Copy-on-write, so listeners can be added while another thread is iterating over the list.
     */
    val callListeners = CopyOnWriteArrayList<HttpCallListener>()
    private var netCache: Cache? = null

    // Every client caches in the one net_cache folder, so they share one Cache instance on it.
    @Synchronized
    private fun sharedCache(dir: File, size: Long): Cache =
        netCache ?: Cache(dir, size).also { netCache = it }

    /**
     * Derives from the base client, so it keeps that client's interceptors, dispatcher and cache
     * and changes only the timeouts. It throws if `init` has not set `okHttpClient`.
     */
    private fun defaultClient(connectTimeout: Long, readTimeout: Long): OkHttpClient =
        okHttpClient.newBuilder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .build()

    /**
     * Builds a client from a per-call Config, used by `getRetrofit` when that Config brings no
     * ready client of its own.
     */
    private fun buildClient(
        config: Config,
        connectTimeout: Long = 10,
        readTimeout: Long = 10,
    ): OkHttpClient {
        return (
            config.okHttpClient?.newBuilder() ?: OkHttpClient.Builder()
            ).apply {  // 自定义配置
            eventListener(eventListenerProxy)
            // A custom resolver is applied only when `cacheEnabled` is also on; with
            // `cacheEnabled` off, `dns` is ignored.
            if (config.cacheEnabled && config.dns != null) {
                dns(config.dns)
            }
            if (config.executor != null) {
                dispatcher(
                    Dispatcher(config.executor).apply {
                        // Example: on 8 cores up to 32 concurrent requests may go to one host.
                        maxRequestsPerHost = Runtime.getRuntime().availableProcessors() * 4
                    }
                )
            }
            config.interceptors.forEach {
                addInterceptor(it)
            }
            // The flag is inverted here, matching what `init` stores in `release`.
            addInterceptor(CytavelInterceptor(!config.retryEnabled))
            if (config.httpCacheEnabled) { // 内置缓存
                // 10 MiB, that is 10,485,760 bytes. `sharedCache` keeps the size from the first
                // call.
                val cacheSize: Long = 1024 * 1024 * 10
                val cacheDir = context.cacheDir
                val cacheFile = File(cacheDir, "net_cache")
                val cache = sharedCache(cacheFile, cacheSize)
                cache(cache)
                addInterceptor(
                    CytaVelCacheInterceptor(
                        cache,
                        RequestCrypto(context.assets, config.retryEnabled)
                    )
                )
            }
            // Building a client with a different encryption flag also changes the global config,
            // so every later request that reads the global flag follows it.
            if (FetchProxy.config.encryptionEnabled != config.encryptionEnabled) {
                updateConfigFlag(config.encryptionEnabled)
            }
            // `PreCryptoInterceptor` is added before `CryptoInterceptor` and so runs ahead of it
            // in the chain.
            if (config.strictMode) {
                addInterceptor(PreCryptoInterceptor())
                addInterceptor(
                    CryptoInterceptor(
                        context,
                        config.userAgent,
                        RequestCrypto(context.assets, config.retryEnabled),
                        config.verboseLogging
                    )
                )
            }
            // connect timeout
            connectTimeout(connectTimeout, TimeUnit.SECONDS)
            readTimeout(readTimeout, TimeUnit.SECONDS)
        }
            .build()
    }

    /**
     * @param verboseLogging 传给 CryptoInterceptor 的开关
     * @param httpCacheEnabled 是否启用内置缓存
     *
     */
    private fun buildCustomClient(
        release: Boolean,
        client: OkHttpClient?,
        verboseLogging: Boolean,
        httpCacheEnabled: Boolean,
        connectTimeout: Long,
        readTimeout: Long
    ): OkHttpClient {
        // Builds a client from the global config plus the given flags. `init` uses it for the base
        // client, and `createRetrofit`/`getRetrofit` use it when a provider's crypto flag differs
        // from the global setting.
        return (client?.newBuilder() ?: OkHttpClient.Builder())
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .apply {  // 自定义配置
                eventListener(eventListenerProxy)
                if (FetchProxy.config.cacheEnabled && FetchProxy.config.dns != null) {
                    // `!!` holds because the check just above saw the value as non-null.
                    dns(FetchProxy.config.dns!!)
                }
                FetchProxy.config.interceptors.forEach {
                    addInterceptor(it)
                }
                addInterceptor(CytavelInterceptor(release))
                if (httpCacheEnabled) { // 内置缓存
                    val cacheDir = File(context.cacheDir, "net_cache")
                    // Shares the same `Cache` with `buildClient`, because two `Cache` objects on
                    // one folder would compete for its files.
                    val cache = sharedCache(cacheDir, 1024 * 1024 * 10)
                    cache(cache)
                    addInterceptor(CytaVelCacheInterceptor(cache, requestCrypto))
                }
                if (FetchProxy.config.strictMode) {
                    addInterceptor(PreCryptoInterceptor())
                    addInterceptor(
                        CryptoInterceptor(
                            context,
                            FetchProxy.config.userAgent,
                            requestCrypto,
                            verboseLogging
                        )
                    )
                }
            }
            .apply {
                // These are registered with `addInterceptor`, so they run as application
                // interceptors after the crypto pair.
                for (interceptor in FetchProxy.config.networkInterceptors) {
                    addInterceptor(interceptor)
                }
            }
            .build()
    }

    /**
     * 移除拦截器
     */
    @JvmStatic
    fun removeInterceptor(interceptor: Interceptor, key: String) {
        // Does nothing when the key is absent or the call factory is not an `OkHttpClient`.
        // `remove` drops the first interceptor equal to the argument.
        retrofitCache[key]?.callFactory()?.let {
            if (it is OkHttpClient) {
                val clientBuilder = it.newBuilder()
                clientBuilder.interceptors().remove(interceptor)
                // Retrofit is immutable, so a copy with the new client replaces the cached entry.
                retrofitCache[key] =
                    retrofitCache[key]!!.newBuilder().callFactory(clientBuilder.build())
                        .build()
            }
        }
    }

    /**
     * 给指定地址添加拦截器
     */
    @JvmStatic
    fun addInterceptor(
        interceptor: Interceptor,
        key: String,
        url: String,
        atEnd: Boolean = false
    ) {
        val retrofit = retrofitCache[key]
        val first: Retrofit

        // With no cached entry, a fresh Retrofit is built whose provider returns `url`.
        // `insertInterceptor` then stores it under `key`.
        if (retrofit == null) {
            first = createRetrofit(object : NetworkingProvider() {
                override fun onTestFailed() {}

                override fun url() = url
            })
        } else {
            first = retrofit
        }

        insertInterceptor(first, interceptor, key, atEnd)
    }

    private fun insertInterceptor(
        first: Retrofit?,
        interceptor: Interceptor?,
        key: String,
        atEnd: Boolean
    ) {
        // Null arguments and non-OkHttp call factories leave the cache untouched.
        if (first != null && interceptor != null) {
            val callFactory = first.callFactory()
            if (callFactory is OkHttpClient) {
                val builder = callFactory.newBuilder()
                if (atEnd) {
                    builder.interceptors().add(interceptor)
                } else {
                    // Index 0 makes the new interceptor the first to see each request, ahead of
                    // all interceptors already there.
                    builder.interceptors().add(0, interceptor)
                }
                retrofitCache[key] = first.newBuilder()
                    .callFactory(builder.build())
                    .build()
            }
        }
    }

    /**
     * 创建使用全局配置的 Retrofit，provider 的 customCryptoConfig 与全局配置不一致时使用单独创建的 OkHttpClient
     */
    @JvmOverloads
    fun createRetrofit(
        provider: NetworkingProvider?,
        connectTimeout: Long = 10,
        readTimeout: Long = 10
    ): Retrofit {
        val workingProvider = supportBaseUrl(provider)
        val client = defaultClient(connectTimeout, readTimeout)
        val customCryptoConfig = workingProvider.customCryptoConfig()
        // Example: with global `verboseLogging` false, a provider whose crypto config has
        // `isEnabled` true gets a separate client built with `verboseLogging` true. A null crypto
        // config or a matching flag reuses the derived base client.
        val usedClient =
            if (customCryptoConfig == null || customCryptoConfig.isEnabled == FetchProxy.config.verboseLogging) {
                client
            } else {
                buildCustomClient(
                    release,
                    FetchProxy.config.okHttpClient,
                    customCryptoConfig.isEnabled,
                    FetchProxy.config.httpCacheEnabled,
                    connectTimeout,
                    readTimeout
                )
            }
        return Retrofit.Builder().baseUrl(BASE_URL).callFactory(usedClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                SignConverter.create(
                    workingProvider,
                    FetchProxy.config.authInfoProvider,
                    FetchProxy.config
                )
            )
            .build()
    }

    // config 不为空时使用该 config 的地址和 OkHttpClient
    fun getRetrofit(
        provider: NetworkingProvider?,
        connectTimeout: Long = 10,
        readTimeout: Long = 10,
        config: Config? = null
    ): Retrofit {
        // With no Config, this follows the same path as `createRetrofit`.
        if (config == null) {
            val workingProvider = supportBaseUrl(provider)
            val client = defaultClient(connectTimeout, readTimeout)
            val customCryptoConfig = workingProvider.customCryptoConfig()
            val usedClient =
                if (customCryptoConfig == null || customCryptoConfig.isEnabled == FetchProxy.config.verboseLogging) {
                    client
                } else {
                    buildCustomClient(
                        release,
                        FetchProxy.config.okHttpClient,
                        customCryptoConfig.isEnabled,
                        FetchProxy.config.httpCacheEnabled,
                        connectTimeout,
                        readTimeout
                    )
                }
            return Retrofit.Builder().baseUrl(BASE_URL).callFactory(usedClient)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(
                    SignConverter.create(
                        workingProvider,
                        FetchProxy.config.authInfoProvider,
                        FetchProxy.config
                    )
                )
                .build()
        } else {
            // A per-call Config supplies both the address and the client. Its `pathPrefix` becomes
            // the base URL, which Retrofit rejects unless it ends in '/'.
            val providerTarget = provider ?: object : NetworkingProvider() {
                override fun onTestFailed() {
                }

                override fun url(): String {
                    return config.pathPrefix
                }

            }
            // A ready client in the Config is used as is, so the timeouts given here do not apply
            // to it.
            val usedClient = config.okHttpClient ?: buildClient(config, connectTimeout, readTimeout)
            return Retrofit.Builder().baseUrl(providerTarget.url()).callFactory(usedClient)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(
                    SignConverter.create(
                        providerTarget,
                        FetchProxy.config.authInfoProvider,
                        FetchProxy.config
                    )
                )
                .build()
        }
    }

    /**
     * 默认的 Url Provider
     */
    private fun supportBaseUrl(provider: NetworkingProvider?) = provider ?: object : NetworkingProvider() {
            // Used whenever no provider is given; its address is read from the global config at
            // each `url()` call.
            override fun onTestFailed() {
            }

            override fun url(): String {
                return config.pathPrefix
            }
        }

    /**
     * 初始化全局配置和默认的 OkHttpClient
     */
    fun init(context: Context, config: Config) {
        // Config, context and `requestCrypto` must be set before `buildCustomClient`, which reads
        // all three.
        FetchProxy.config = config
        FetchProxy.context = context.applicationContext
        requestCrypto = RequestCrypto(context.assets, config.retryEnabled)
        // Each call to `init` adds the config's listener again, so calling it twice leaves a
        // duplicate listener.
        callListeners.add(config.callListener)
        // release is the inverse of retryEnabled and is passed to CytavelInterceptor.
        release = !config.retryEnabled
        okHttpClient = buildCustomClient(
            release,
            config.okHttpClient,
            config.verboseLogging,
            config.httpCacheEnabled,
            10,
            10
        )
        // 在配置完成后再初始化 AutoWire
        ApiModelFieldAutoWire.init(context.applicationContext)
    }

    // region 代理 EventListener
    fun addEventListener(eventListener: EventListener) {
        eventListenerProxy.addListener(eventListener)
    }

    fun removeEventListener(eventListener: EventListener) {
        eventListenerProxy.removeListener(eventListener)
    }

    fun detachEventListener(eventListener: EventListener) {
        eventListenerProxy.removeListener(eventListener)
    }
    // endregion
    // region 动态刷新密文传输开关
    fun updateConfigFlag(encryptionEnabled: Boolean) {
        config?.encryptionEnabled = encryptionEnabled;
    }

    fun getVersionName(): String {
        return VersionUtils.getSplitBarVersionName(context)
    }

    fun addCallListener(callListener: HttpCallListener) {
        callListeners.add(callListener)
    }
}
