/*
 * Declares the Retrofit call that posts a command-match request and yields its MatchEntity result.
 */
package com.cytavel.userbundle.business.clip.api

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.clip.model.MatchEntity
import com.cytavel.userbundle.business.clip.model.MatchModelApi
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PincodeService {

    /**
     * The relative path "." resolves against the client's base URL.
     */
    @POST(".")
    fun match(@Body request: MatchModelApi): Call<HiResponse<MatchEntity>>
}
