/*
 * Retrofit interface for withhold requests. Each method posts an action object as the JSON body
 * and returns an RxJava Observable of HiResponse. The list query yields WithholdListData and the
 * monthly query yields a String.
 */
package com.cytavel.userbundle.business.wallet.withhold

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.wallet.withhold.model.api.WithholdListAction
import com.cytavel.userbundle.business.wallet.withhold.model.api.WithholdMonthlyAction
import com.cytavel.userbundle.business.wallet.withhold.model.entity.WithholdListData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface WithholdService {

    /**
     * Both calls post to "." relative to the base URL, so only the body distinguishes them.
     */
    @POST(".")
    @MustLogin
    fun queryWithholdList(@Body action: WithholdListAction): Observable<HiResponse<WithholdListData>>

    @POST(".")
    @MustLogin
    fun queryWithholdMonthly(@Body action: WithholdMonthlyAction) : Observable<HiResponse<String>>

}
