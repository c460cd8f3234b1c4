/*
 * Suspend extensions that await a deferred `HiResponse` and never throw ordinary failures to the
 * caller. A token error or an API failure is reported to the callback on the main thread, if the
 * callback implements the matching interface, and the response is still returned. Any exception is
 * turned into an empty `HiResponse` marked with `exception = true` and a negative code for its
 * kind. Coroutine cancellation is not caught this way: it still propagates.
 */
package com.cytavel.networking.http.core

import com.cytavel.networking.http.core.callback.ApiCallback
import com.cytavel.networking.http.core.callback.ApiFailedCallback
import com.cytavel.networking.http.core.callback.NotLoginCallback
import com.cytavel.networking.http.exception.DataErrorException
import com.cytavel.networking.http.exception.HttpErrorCodeException
import java.io.IOException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import retrofit2.HttpException

suspend fun <T> Deferred<HiResponse<T>>.awaitHiResponse(): HiResponse<T> {
    // Both short overloads forward to the full version with no callback and all flags false.
    return awaitHiResponse(null, false, false, false, false)
}

suspend fun <T> Deferred<HiResponse<T>>.awaitHiResponse(
    callback: ApiCallback? = null
): HiResponse<T> {
    return awaitHiResponse(callback, false, false, false, false)
}

suspend fun <T> Deferred<HiResponse<T>>.awaitHiResponse(
    callback: ApiCallback? = null,
    tokenExpiredEventEnabled: Boolean,
    handleFailedEventEnabled: Boolean,
    extraCheckLazyLoggedError: Boolean,
    tokenExpiredEventThisActivityOnly: Boolean
): HiResponse<T> {
    try {
        val response = await()

        // token 失效时通知回调
        if (response.isTokenError) {
            // 回到主线程执行
            withContext(Dispatchers.Main) {
                if (callback is NotLoginCallback) {
                    callback.notLoginOrTokenInvalid()
                }
            }
        } else if (response.isApiFailed) {
            withContext(Dispatchers.Main) {
                if (callback is ApiFailedCallback) {
                    callback.onApiFailed(response.code, response.msg)
                }
            }
        }
        return response
    } catch (throwable: Exception) {
        // If the coroutine was cancelled, this rethrows the cancellation instead of turning it
        // into an error response.
        coroutineContext.ensureActive()
        throwable.printStackTrace()
        val response = HiResponse<T>()
        when (throwable) {
            is DataErrorException -> {
                response.code = -10002
            }
            is HttpErrorCodeException,
            is HttpException,
            is IOException -> {
                // Transport and HTTP status failures share one code. Example: a socket timeout is
                // an `IOException` and yields -10001.
                response.code = -10001
            }
            else -> {
                // Any other exception, such as a `NullPointerException`, yields -999999.
                response.code = -999999
            }
        }
        response.msg = ""
        response.exception = true
        return response
    }
}
