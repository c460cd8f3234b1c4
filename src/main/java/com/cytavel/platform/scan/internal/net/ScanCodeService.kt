/*
 * Retrofit endpoints for the scan flow, each posting its body to the service's base URL. The two
 * lookups return RxJava observables, while the event upload returns a plain Call that the caller
 * must execute or enqueue itself.
 */
package com.cytavel.platform.scan.internal.net

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.platform.scan.internal.fetchresult.model.GetResultRequest
import com.cytavel.platform.scan.internal.fetchresult.model.ServerResult
import com.cytavel.platform.scan.internal.manual.model.api.CheckBikeNoAction
import com.cytavel.platform.scan.internal.manual.model.api.ScanEventRequest
import com.cytavel.platform.scan.internal.manual.model.entity.CheckBikeNo

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface ScanCodeService {

    /**
     * Marked MustLogin, unlike the other two endpoints.
     */
    @POST(".")
    @MustLogin
    fun fetchResult(@Body request : GetResultRequest) : Observable<HiResponse<ServerResult>>

    @POST(".")
    fun checkBikeNo(@Body action : CheckBikeNoAction) : Observable<HiResponse<CheckBikeNo>>

    @POST(".")
    fun uploadEvent(@Body request : ScanEventRequest) : Call<HiResponse<Any>>
}
