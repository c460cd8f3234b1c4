/*
 * Retrofit endpoint that posts InitClientIdApiRequest to the base URL and emits a HiResponse whose
 * payload is a String.
 */
package com.cytavel.atlas.business.splash.model.api

import com.cytavel.networking.http.core.HiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface NewInitClientIdApi {

    @POST(".")
    fun getClientInfo(@Body request: InitClientIdApiRequest): Observable<HiResponse<String>>
}
