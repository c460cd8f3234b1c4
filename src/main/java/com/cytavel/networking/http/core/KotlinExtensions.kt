/*
 * Turns Retrofit Calls into suspending calls. Every await variant delegates to
 * awaitHiResponseInner. It enqueues the call, suspends until Retrofit answers, and cancels the
 * HTTP call if the coroutine is cancelled. When the body is a HiResponse, it hands the result to
 * whichever ApiCallback sub-interface matches, on the main thread, unless a skip flag is set. Any
 * failure other than cancellation becomes a HiResponse with exception set and a negative code,
 * unless throwExceptionIfNetError asks for a rethrow.
 */
package com.cytavel.networking.http.core

import android.widget.Toast
import com.cytavel.networking.http.core.callback.ApiCallback
import com.cytavel.networking.http.core.callback.ApiFailedCallback
import com.cytavel.networking.http.core.callback.ApiSuccessCallback
import com.cytavel.networking.http.core.callback.NotLoginCallback
import com.cytavel.networking.http.exception.DataErrorException
import com.cytavel.networking.http.exception.HttpErrorCodeException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import retrofit2.Retrofit

/**
 * create a service instance
 * example:
 *    val httpService = retrofit.createService<HttpService>()
 *
 * */
inline fun <reified T : Any> Retrofit.createService(): T {
    // The reified type parameter stands in for the class literal, so callers pass no Class
    // argument.
    return create(T::class.java)
}

/**
 * 协程版本的HiResponse
 * @return with data or exception(with code and msg)
 *
 */
suspend fun <T : Any> Call<T>.await(callback: ApiCallback? = null): T {
    // Failures never throw here; they come back as an exception HiResponse after onApiFailed has
    // run on the callback, if one is given.
    return awaitHiResponseInner(false, callback, false, false, false, false)
}

/**
 * 协程版本的HiResponse
 * @return with data or exception(with code and msg)
 *
 */
suspend fun <T> Call<T>.awaitRequest(): T {
    // With no arguments, Kotlin picks this overload over the one with defaults below, since it
    // uses no default values; neither has a callback.
    return awaitHiResponseInner(false, null, false, false, false, false)
}

/**
 * 协程版本的HiResponse
 * @return with data or exception(with code and msg)
 *
 */
suspend fun <T> Call<T>.awaitRequest(
    callback: ApiCallback? = null,
    notifySpecialUrl: Boolean = false,
    skipSuccessCallback: Boolean = false,
    skipTokenNotValidAndNotLoginCallback: Boolean = false,
    skipFailedCallback: Boolean = false,
): T {
    // Each flag only skips the callback for its own outcome; the response is returned either way.
    return awaitHiResponseInner(
        false,
        callback,
        notifySpecialUrl,
        skipSuccessCallback,
        skipTokenNotValidAndNotLoginCallback,
        skipFailedCallback
    )
}

/**
 * Untyped variant for callers holding a Call<*>. It is the only non-deprecated entry point that
 * lets throwExceptionIfNetError be true.
 */
suspend fun Call<*>.awaitRequestFull(
    throwExceptionIfNetError: Boolean,// 网络错误时是否抛出异常，不使用try-catch块
    callback: ApiCallback?,
    notifySpecialUrl: Boolean,
    skipSuccessCallback: Boolean,
    skipTokenNotValidAndNotLoginCallback: Boolean,
    skipFailedCallback: Boolean,
): Any? {
    return awaitHiResponseInner(
        throwExceptionIfNetError,
        callback,
        notifySpecialUrl,
        skipSuccessCallback,
        skipTokenNotValidAndNotLoginCallback,
        skipFailedCallback
    )
}

/**
 * Same as the full awaitRequest overload, but every flag except the callback must be passed.
 */
@Deprecated("因为kotlin重写的bug，不能设置默认参数值，会导致方法名冲突，会找不到方法，换个名字awaitHiResponseWithCallbackOption")
@Throws(Exception::class)
suspend fun <T> Call<T>.awaitRequestWithCallbackOption(
    callback: ApiCallback? = null,
    notifySpecialUrl: Boolean,
    skipSuccessCallback: Boolean,
    skipTokenNotValidAndNotLoginCallback: Boolean,
    skipFailedCallback: Boolean,
): T {
    return awaitHiResponseInner(
        false,
        callback,
        notifySpecialUrl,
        skipSuccessCallback,
        skipTokenNotValidAndNotLoginCallback,
        skipFailedCallback
    )
}

/**
 * Passes true, so a network or parse failure is rethrown to the caller after onApiFailed has
 * already been called.
 */
@Deprecated("应该没人用了。异常直接走onApiFailed")
@Throws(CancellationException::class, Exception::class)
suspend fun <T> Call<T>.awaitRequestCallbackOnly(
    callback: ApiCallback? = null,
    notifySpecialUrl: Boolean,
    skipSuccessCallback: Boolean,
    skipTokenNotValidAndNotLoginCallback: Boolean,
    skipFailedCallback: Boolean,
): T {
    return awaitHiResponseInner(
        true,
        callback,
        notifySpecialUrl,
        skipSuccessCallback,
        skipTokenNotValidAndNotLoginCallback,
        skipFailedCallback
    )
}

/**
 * Never throws but for cancellation: a failure comes back as a HiResponse with exception set, as
 * awaitRequest gives it. isRetryWhenError sends the request once more after such a failure;
 * showErrorToast shows the message of an answer that isn't a success.
 */
suspend fun <T> Call<HiResponse<T>>.awaitWithOptions(
    callback: ApiCallback? = null,
    notifySpecialUrl: Boolean = false,
    skipSuccessCallback: Boolean = false,
    skipTokenNotValidAndNotLoginCallback: Boolean = false,
    skipFailedCallback: Boolean = false,
    isRetryWhenError: Boolean = false,
    showErrorToast: Boolean = false,
): HiResponse<T> {
    // Never throws on a failed request, because throwExceptionIfNetError is false.
    var response = awaitHiResponseInner(
        false, callback, notifySpecialUrl, skipSuccessCallback,
        skipTokenNotValidAndNotLoginCallback, skipFailedCallback
    )
    // Retries only after an exception, not after a server answer that isn't a success. clone() is
    // needed because a Retrofit Call can be executed only once.
    if (isRetryWhenError && response.isException) {
        response = clone().awaitHiResponseInner(
            false, callback, notifySpecialUrl, skipSuccessCallback,
            skipTokenNotValidAndNotLoginCallback, skipFailedCallback
        )
    }
    // Exception responses carry the empty msg set in awaitHiResponseInner, so only answers with a
    // server message produce a toast.
    if (showErrorToast && !response.isSuccess && !response.msg.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            Toast.makeText(FetchProxy.context, response.msg, Toast.LENGTH_SHORT).show()
        }
    }
    return response
}

/**
 * Catches CancellationException before Exception because it is a subclass. Without that order,
 * cancellation would be turned into a failed response.
 */
@Throws(CancellationException::class, Exception::class)
private suspend fun <T> Call<T>.awaitHiResponseInner(
    throwExceptionIfNetError: Boolean,
    callback: ApiCallback?,
    notifySpecialUrl: Boolean,
    skipSuccessCallback: Boolean,
    skipTokenNotValidAndNotLoginCallback: Boolean,
    skipFailedCallback: Boolean,
): T {
    try {
        val resp = suspendCancellableCoroutine<T> { continuation ->
            continuation.invokeOnCancellation {
                try {
                    // Stops the network request when the coroutine is cancelled; any error from
                    // cancel is dropped so it cannot escape the handler.
                    this.cancel()
                } catch (ex: Throwable) {
                    // Ignore cancel exception
                }
            }

            this.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // isSuccessful means a 2xx status. Any other status, for example a 404,
                    // becomes an HttpException and later code -10001.
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body == null) {
                            // A 2xx answer with no body, for example a 204, is reported as an
                            // IOException naming the service interface method. Retrofit tags each
                            // request with that method through Invocation.
                            val invocation = call.request().tag(Invocation::class.java)!!
                            val method = invocation.method()
                            val e = IOException(
                                "Response from " + method.declaringClass.name + "." + method.name
                                        + " was null but response body type was declared as non-null"
                            )

                            // A cancelled call is not resumed here; the coroutine has already been
                            // resumed by its cancellation.
                            if (call.isCanceled) return  // 请求取消时不通知结果

                            continuation.resumeWithException(e)
                        } else {
                            if (call.isCanceled) return  // 请求取消时不通知结果

                            continuation.resume(body)
                        }
                    } else {
                        if (call.isCanceled) return  // 请求取消时不通知结果

                        continuation.resumeWithException(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    if (call.isCanceled) return // 请求取消时不通知结果

                    continuation.resumeWithException(t)
                }
            })
        }

        // callbacks are only dispatched for HiResponse bodies
        if (resp is HiResponse<*>) {
            // Only one callback runs: success, token error and other failures are exclusive, and a
            // token error never reaches onApiFailed.
            if (resp.isSuccess) {
                if (skipSuccessCallback) return resp
                callback?.let {
                    // The success callback runs only if the callback implements
                    // ApiSuccessCallback; it receives resp.data, not the whole response.
                    withContext(Dispatchers.Main) {
                        (it as? ApiSuccessCallback<Any?>)?.onApiSuccess(resp.data)
                    }
                }
            } else if (resp.isTokenError) {
                if (skipTokenNotValidAndNotLoginCallback) return resp
                withContext(Dispatchers.Main) {
                    if (callback is NotLoginCallback) callback.notLoginOrTokenInvalid()
                }
            } else {
                if (skipFailedCallback) return resp
                withContext(Dispatchers.Main) {
                    if (callback is ApiFailedCallback) {
                        // The server's own code and msg are passed through unchanged.
                        callback.onApiFailed(resp.code, resp.msg)
                    }
                }
            }
        }
        return resp
    } catch (e: CancellationException) {
        e.printStackTrace()
        // Rethrown so structured cancellation of the caller's scope still works.
        throw e
    } catch (realError: Exception) {
        realError.printStackTrace()
        val hiResponse: HiResponse<*> = HiResponse<Any?>()
        // DataErrorException is checked first, so it gets -10002 even if it is also one of the
        // types on the next line. Timeouts, HTTP errors and HttpErrorCodeException share -10001,
        // and anything else gets -999999.
        hiResponse.code = when (realError) {
            is DataErrorException -> -10002
            is HttpException, is IOException, is HttpErrorCodeException -> -10001
            else -> -999999
        }
        hiResponse.msg = ""
        hiResponse.exception = true

        // Failures from the exception path also reach onApiFailed, with the mapped code.
        if (!skipFailedCallback) {
            withContext(Dispatchers.Main) {
                if (callback is ApiFailedCallback) {
                    callback.onApiFailed(hiResponse.code, hiResponse.msg)
                }
            }
        }
        // The failed callback has already run before the rethrow.
        if (throwExceptionIfNetError) throw realError
        @Suppress("UNCHECKED_CAST")
        return hiResponse as T
    }
}
