/*
 * Declares a Retrofit endpoint that posts a HelloBiRecordAction to the base URL and returns the
 * HelloBiHistory response as an RxJava Observable.
 */
package com.cytavel.userbundle.business.hellobi.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.hellobi.model.api.HelloBiRecordAction
import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiHistory
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface HelloBiService {

    @POST(".")
    @MustLogin
    fun gethelloBiRecord(@Body request: HelloBiRecordAction): Observable<HiResponse<HelloBiHistory>>
}
