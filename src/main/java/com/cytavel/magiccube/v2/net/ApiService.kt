/*
 * Declares two Retrofit POST calls that send a parameter map as the body to the base URL itself,
 * differing only in the parsed response type.
 */
package com.cytavel.magiccube.v2.net

import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST(".")
    fun requestObject(@Body params: HashMap<String, Any>): Call<HiResponse<Any>>

    @POST(".")
    fun requestMap(@Body params: HashMap<String, Any>): Call<HiResponse<HashMap<String, Any>>>
}
