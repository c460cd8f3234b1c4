/*
 * Retrofit interface with two POST calls, one per request model, each returning a Call that wraps
 * a HiResponse with an untyped payload.
 */
package com.cytavel.advflowbundle.http

import com.cytavel.advflowbundle.http.request.GeTuiRequest
import com.cytavel.advflowbundle.http.request.HuaweiRequest
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AttributionService {
    /**
     * The path "." resolves against the Retrofit base URL, so both uploads post to the same
     * endpoint and differ only in body type.
     */
    @POST(".")
    fun uploadHuawei(@Body request: HuaweiRequest): Call<HiResponse<Any>>

    @POST(".")
    fun uploadGeTui(@Body request: GeTuiRequest): Call<HiResponse<Any>>
}
