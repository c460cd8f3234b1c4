/*
 * Deprecated Retrofit endpoint that posts InitClientApiRequest to the base URL itself and returns
 * the raw response body.
 */
package com.cytavel.atlas.business.splash.model.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@Deprecated("this class is deprecated!")
interface NewInitClientApi {
    @POST(".")
    fun getClientInfo(@Body request: InitClientApiRequest): Call<ResponseBody>
}
