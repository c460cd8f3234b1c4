/*
 * Retrofit interface that posts a NotifyServiceApi body to the base URL itself and emits the
 * wrapped response as an RxJava Observable.
 */
package com.cytavel.atlas.business.push.model

import com.cytavel.atlas.business.push.model.api.NotifyServiceApi
import com.cytavel.networking.http.core.HiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface PushService {

    @POST(".")
    fun pushClickApi(@Body notifyServiceApi: NotifyServiceApi): Observable<HiResponse<Any>>

}
