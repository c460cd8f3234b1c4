/*
 * Retrofit service that posts a route-list request to the base URL's own path and emits the
 * wrapped route info as an RxJava Observable.
 */
package com.cytavel.component.hlrouter.model.service

import com.cytavel.component.hlrouter.model.api.HLRouterListRequest
import com.cytavel.component.hlrouter.model.entity.HLRouterListInfo
import com.cytavel.networking.http.core.HiResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface HLRouterNetService {

    @POST(".")
    fun getRouteList(@Body request: HLRouterListRequest): Observable<HiResponse<HLRouterListInfo>>

}
