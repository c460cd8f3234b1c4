/*
 * Retrofit service with one @MustLogin POST to the relative path ".", sending a ReceiveCardAction
 * body and emitting the HiResponse as an Observable.
 */
package com.cytavel.userbundle.scsshow

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.scsshow.model.api.ReceiveCardAction
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface SuccessService {

    @POST(".")
    @MustLogin
    fun receiveCard(@Body action: ReceiveCardAction): Observable<HiResponse<Any>>
}
