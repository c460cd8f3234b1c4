/*
 * Caches a user-info result and fetches it again through the subclass's fetchUserInfo when the
 * cache is empty, stale or bypassed. Every load overload forwards to the four-argument load. That
 * method answers at once from a fresh cache. Otherwise it launches a coroutine that stores
 * successful data with its time, reports failures to the fail listener and starts logout on a
 * token error.
 */
package com.cytavel.platform.accountinfo

import android.content.Context
import android.os.SystemClock
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.platform.accountinfo.listener.OnLoadFailListener
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.router.HelloRouter
import kotlinx.coroutines.launch

abstract class BaseCacheUserInfo<T> {
    private var cachedData: T? = null

    /**
     * Measured with SystemClock.elapsedRealtime, so wall-clock changes do not affect freshness;
     * set only after a successful fetch.
     */
    private var lastLoadTime = 0L

    private fun logout(context: Context) {
        val accountService = HelloRouter.getService(IAccountService::class.java)
        accountService?.startLogout(context)
    }

    abstract suspend fun fetchUserInfo(context: Context): HiResponse<T>

    /**
     * Freshness window in milliseconds, compared against elapsedRealtime differences.
     */
    abstract fun getCacheTimeout(): Int


    fun load(context: Context, fail: OnLoadFailListener?) {
        load(context, true, null, fail)
    }

    fun load(context: Context, success: OnLoadSuccessListener<T>?) {
        load(context, true, success, null)
    }

    fun load(context: Context, success: OnLoadSuccessListener<T>?, fail: OnLoadFailListener?) {
        load( context, true, success, fail)
    }

    fun load(context: Context, useCache: Boolean, fail: OnLoadFailListener?) {
        load(context, useCache, null, fail)
    }

    fun load(context: Context, useCache: Boolean, success: OnLoadSuccessListener<T>?) {
        load(context, useCache, success, null)
    }

    fun load(
        context: Context,
        useCache: Boolean = true,
        success: OnLoadSuccessListener<T>? = null,
        fail: OnLoadFailListener? = null
    ) {
        val now = SystemClock.elapsedRealtime()
        Logger.warnTagged("fwc", "diff time is ${now - lastLoadTime}")
        // Example with a 3000 ms timeout: loaded at 10000 and now 12500 gives 2500, a cache hit;
        // at 13000 the difference is 3000, not below it, so a fetch runs.
        if (useCache && cachedData != null && now - lastLoadTime < getCacheTimeout()) {
            Logger.warnTagged(
                "fwc",
                "user cache,cacheTime is ${getCacheTimeout()} diff time is ${now - lastLoadTime}"
            )
            success?.onLoadSuccess(cachedData!!)
            return
        }
        CoroutineSupport().launch {
            val result = fetchUserInfo(context)
            // 处理成功情况
            if (result.isSuccess) {
                lastLoadTime = SystemClock.elapsedRealtime()
                // If a success carries null data, the cache stays empty and the next load fetches
                // again.
                cachedData = result.data
                success?.onLoadSuccess(result.data as T)
            }

            // 处理 API 失败情况
            if (result.isApiFailed) {
                fail?.onLoadFailed(result.code, result.msg)
            }

            // 处理登录错误情况
            if (result.isTokenError) {
                // This branch calls neither listener.
                logout(context)
            }

            // 处理请求异常情况
            if (result.isException) {
                fail?.onLoadFailed(result.code, result.msg)
            }
        }
    }
}
