/*
 * Suspending extensions that wait on a Deferred or a Retrofit Call through the networking
 * library's awaitHiResponse and awaitRequest. Each passes the optional callback along and returns
 * the awaited result.
 */
package com.cytavel.rewardad.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.awaitHiResponse
import com.cytavel.networking.http.core.awaitRequest
import com.cytavel.networking.http.core.callback.ApiCallback
import kotlinx.coroutines.Deferred
import retrofit2.Call

suspend fun <T> Deferred<HiResponse<T>>.awaitHiResponseDeferWrapper(
    callback: ApiCallback? = null,
    tag: String
): HiResponse<T> {
    val time = System.currentTimeMillis()
    return awaitHiResponse(callback)
}

suspend fun <T> Call<T>.awaitHiResponseWrapper(
    callback: ApiCallback? = null,
    tag: String
): T {
    val time = System.currentTimeMillis()
    return awaitRequest(callback)
}
