/*
 * Coroutine helpers that await a Deferred or a Call through the networking core's await functions,
 * passing the optional ApiCallback along. They return whatever that await yields.
 */
@file:JvmName("TaskNetClientKt")

package com.cytavel.taskcenter.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.awaitHiResponse
import com.cytavel.networking.http.core.awaitRequest
import com.cytavel.networking.http.core.callback.ApiCallback
import kotlinx.coroutines.Deferred
import retrofit2.Call

/**
 * Returns the HiResponse from awaitHiResponse as-is. Any exception from that call reaches the
 * caller.
 */
suspend fun <T: Any?> Deferred<HiResponse<T>>.awaitHiResponseDeferWrapper(callback: ApiCallback? = null, tag: String): HiResponse<T> {
    val startTime = System.currentTimeMillis()
    return awaitHiResponse(callback)
}

/**
 * Same as the Deferred variant: the result and any failure come unchanged from awaitRequest.
 */
suspend fun <T: Any?> Call<T>.awaitHiResponseWrapper(callback: ApiCallback? = null, tag: String): T {
    val startTime = System.currentTimeMillis()
    return awaitRequest(callback)
}
