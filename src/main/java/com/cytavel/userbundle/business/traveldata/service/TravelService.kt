/*
 * Declares a Retrofit endpoint that posts a ComposeRequest to the base URL itself and emits the
 * composed module list wrapped in HiResponse.
 */
package com.cytavel.userbundle.business.traveldata.service

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.service.api.ComposeRequest
import com.cytavel.networking.http.core.HiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface TravelService {
    @POST(".")
    fun fetchComposedModules(@Body param: ComposeRequest): Observable<HiResponse<List<ModuleEntity>>>

}
