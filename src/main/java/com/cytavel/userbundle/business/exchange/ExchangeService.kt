/*
 * Retrofit interface that posts an ExchangeCardAction and emits the response wrapped in HiResponse
 * as an RxJava Observable.
 */
package com.cytavel.userbundle.business.exchange

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.exchange.model.api.ExchangeCardAction
import com.cytavel.userbundle.business.exchange.model.entity.ExchangeCardResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * The relative path "." resolves to the Retrofit base URL, so only the request body varies.
 */
interface ExchangeService {

    /**
     * 兑换
     */
    @POST(".")
    @MustLogin
    fun exchangeCard(@Body action: ExchangeCardAction):Observable<HiResponse<ExchangeCardResult>>
}
