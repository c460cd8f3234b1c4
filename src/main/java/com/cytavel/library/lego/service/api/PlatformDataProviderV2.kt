/*
 * Builds a page-module request from caller settings and the initializer's common parameters, then
 * fetches it from the platform Retrofit service on the IO dispatcher and reports the result to a
 * callback on the main thread. Builder-style setters for module keys, extras and the mock flag
 * change shared instance state. requestData reads that state each time it is called. When mocking
 * is on and logging is enabled, it calls a separate mock endpoint.
 */
package com.cytavel.library.lego.service.api

import android.content.Context
import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.library.lego.getInitializer
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.engine.service.IDataProviderExtension
import com.cytavel.library.lego.engine.service.RequestParam
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.service.util.LegoServiceTracker
import com.cytavel.library.lego.utils.isLogEnabled
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds mutable per-instance configuration that every later requestData call reads.
 */
class PlatformDataProviderV2(private var context: Context?) : IDataProvider, IDataProviderExtension {

    private var isMock = false
    private var moduleKeys: Array<String>? = null
    private var params: Map<String, Any?>? = null

    private val coroutineSupport: CoroutineSupport by lazy { CoroutineSupport() }

    private fun <T> createService(c: Class<T>?): T {
        return FetchManager.instance
            .getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(c)
    }

    fun withModuleKeys(vararg moduleKeys: String): PlatformDataProviderV2 {
        // Stores a separate array from the vararg. A non-null moduleKeyList on a request still
        // takes precedence over it.
        this.moduleKeys = moduleKeys.asList().toTypedArray()
        return this
    }

    /**
     * Calls cancel on the shared coroutine support whenever the provider is started.
     */
    override fun start() {
        coroutineSupport.cancel()
    }

    override fun requestData(param: RequestParam?, callback: IDataProvider.DataCallback) {
        // With no context the call returns at once and the callback is never invoked.
        val c = context ?: return
        // mocking is only honoured while logging is enabled
        if (!isLogEnabled()) {
            // This resets the stored flag itself, so setMock(true) has no lasting effect while
            // logging is off.
            isMock = false
        }
        val composeRequest = ComposeRequest(param?.pageKey)
        val businessCommonParams = getInitializer()?.getCommonParams(c)
        businessCommonParams?.let {
            // A missing key becomes an empty string. If there is no initializer or no
            // common-params map, the request keeps its own defaults.
            composeRequest.uid = it["uid"]?.toString() ?: ""
            composeRequest.lat = it["lat"]?.toString() ?: ""
            composeRequest.lng = it["lng"]?.toString() ?: ""
            composeRequest.originCityCode = it["originCityCode"]?.toString() ?: ""
            composeRequest.originAdCode = it["originAdCode"]?.toString() ?: ""
            composeRequest.cityCode = it["cityCode"]?.toString() ?: ""
            composeRequest.adCode = it["adCode"]?.toString() ?: ""
        }
        // Per-request keys win, so withModuleKeys acts only as a fallback.
        composeRequest.moduleKey = param?.moduleKeyList ?: moduleKeys
        composeRequest.params = params
        if (isMock) {
            mockData(composeRequest, callback)
        } else {
            loadData(composeRequest, callback)
        }
    }

    private fun loadData(request: ComposeRequest, callback: IDataProvider.DataCallback) {
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val requestStart = System.currentTimeMillis()
                val call = createService(LegoDataService::class.java).fetchModulesV2(request)
                val response = call.await()
                // Tracking runs only after a response arrives, so failed calls are not timed.
                LegoServiceTracker.trackPerformance(request, response, requestStart)
                withContext(Dispatchers.Main) {
                    // Both the success flag and non-null data are required. Otherwise the server's
                    // own code and message are passed through.
                    if (response.isSuccess && response.data != null) {
                        callback.onSuccess(response.data)
                    } else {
                        callback.onError(response.code, response.msg)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Any exception, including one thrown during tracking, is reported as
                    // ERROR_CODE with a message that may be null.
                    callback.onError(ERROR_CODE, e.message)
                }
            }
        }
    }

    /**
     * Same flow as loadData against the mock endpoint, but with no performance tracking.
     */
    private fun mockData(request: ComposeRequest, callback: IDataProvider.DataCallback) {
        coroutineSupport.launch(Dispatchers.IO) {
            try {
                val response = createService(LegoDataService::class.java).mockModulesV2(request).await()
                withContext(Dispatchers.Main) {
                    if (response.isSuccess && response.data != null) {
                        callback.onSuccess(response.data)
                    } else {
                        callback.onError(response.code, response.msg)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback.onError(ERROR_CODE, e.message)
                }
            }
        }
    }

    override fun putExtra(key: String, `object`: Any?) {
        putParam(key, `object`)
    }

    override fun putExtras(extras: Map<String, Any?>?) {
        // Replaces the whole params map rather than merging into it.
        params = extras
    }

    fun getContext(): Context? = context

    fun setContext(context: Context?) {
        this.context = context
    }

    fun isMock(): Boolean = isMock

    fun setMock(mock: Boolean) {
        isMock = mock
    }

    fun putParam(key: String, param: Any?): PlatformDataProviderV2 {
        if (params == null) {
            params = HashMap()
        }
        (params as? HashMap<String, Any?>)?.put(key, param)
        return this
    }

    companion object {
        /**
         * Error code reported for exceptions thrown during a request.
         */
        const val ERROR_CODE = 8111
    }
}
