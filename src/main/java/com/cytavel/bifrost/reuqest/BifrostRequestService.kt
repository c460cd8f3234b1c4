/*
 * Retrofit service that POSTs a preload request and returns a Call of the wrapped preload
 * response.
 */
package com.cytavel.bifrost.reuqest

import com.cytavel.bifrost.reuqest.response.BifrostPreloadResponse
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BifrostRequestService {
    @POST(".")
    fun getPreloadList(@Body request: BifrostPreloadRequest): Call<HiResponse<BifrostPreloadResponse>>
}
