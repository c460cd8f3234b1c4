/*
 * Retrofit interface that posts a DisasterRecoveryRequest as the body and emits the wrapped
 * DisasterRecoveryInfo as an RxJava Observable; the path "." is resolved against the Retrofit base
 * URL.
 */
package com.cytavel.userbundle.remote.service.exceptiontips

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.remote.service.exceptiontips.model.entity.DisasterRecoveryInfo
import com.cytavel.userbundle.remote.service.exceptiontips.model.entity.DisasterRecoveryRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface DisasterRecoveryService {

    @POST(".")
    fun fetchDisasterRecoveryInfo(@Body param: DisasterRecoveryRequest): Observable<HiResponse<DisasterRecoveryInfo>>

}
