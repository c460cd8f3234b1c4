/*
 * Retrofit endpoints that submit a withdrawal by posting a WithdrawSubmitAction and get back a
 * WithdrawSuccessInfo wrapped in HiResponse.
 */
package com.cytavel.userbundle.business.cash

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.cash.model.WithdrawSuccessInfo
import com.cytavel.userbundle.business.cash.model.api.WithdrawSubmitAction

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface CashService {

    /**
     * The relative path "." posts to the base URL itself, and this Rx variant sends only when
     * subscribed.
     */
    @MustLogin
    @POST(".")
    fun submitWithdraw(@Body action: WithdrawSubmitAction): Observable<HiResponse<WithdrawSuccessInfo>>

    /**
     * Same request as a Call, which the caller runs with execute or enqueue.
     */
    @MustLogin
    @POST(".")
    fun submitWithdrawCall(@Body action: WithdrawSubmitAction): Call<HiResponse<WithdrawSuccessInfo>>
}
