/*
 * Adds suspend helpers that await a deferred HiResponse or a Retrofit Call through the networking
 * library's await functions, handing the optional ApiCallback on to them.
 */
@file:JvmName("MagicNetClientKt")

package com.cytavel.magiccube.v2.net

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.awaitHiResponse
import com.cytavel.networking.http.core.callback.ApiCallback
import kotlinx.coroutines.Deferred
import retrofit2.Call

// The tag is accepted from callers but not read here.
suspend fun <T : Any> Deferred<out HiResponse<T>>.awaitDeferredResponse(callback: ApiCallback? = null, tag: String): HiResponse<T> {
    return awaitHiResponse(callback)
}

/**
 * As with the deferred helper, tag is not read here, and the call's parsed body of type T is
 * returned directly.
 */
suspend fun <T : Any> Call<T>.awaitCallResponse(callback: ApiCallback? = null, tag: String): T {
    return await(callback)
}
