/*
 * Declares Retrofit endpoints that all POST an action body to the base URL, where the action class
 * picks the server operation. Each endpoint is marked with MustLogin and returns its entity
 * wrapped in HiResponse.
 */
package com.cytavel.userbundle.business.balancedetail

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.balancedetail.model.api.BalanceDetailAction
import com.cytavel.userbundle.business.balancedetail.model.api.CheckAuthenticationAction
import com.cytavel.userbundle.business.balancedetail.model.api.WithdrawDetailAction
import com.cytavel.userbundle.business.balancedetail.model.entity.BalanceDetailEntity
import com.cytavel.userbundle.business.balancedetail.model.entity.CheckAuthenticationEntity
import com.cytavel.userbundle.business.balancedetail.model.entity.WithdrawDetailEntity
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * Withdraw detail is offered in two forms: as an RxJava Observable, and as a Retrofit Call for
 * callers that execute or enqueue the request themselves.
 */
interface BalanceService {
    /**
     * 余额详情
     */
    @POST(".")
    @MustLogin
    fun fetchBalanceDetail(@Body action: BalanceDetailAction): Observable<HiResponse<BalanceDetailEntity>>

    /**
     * Fetches the info that CheckAuthenticationAction requests and returns it as a
     * CheckAuthenticationEntity.
     */
    @POST(".")
    @MustLogin
    fun checkAuthentication(@Body action: CheckAuthenticationAction): Observable<HiResponse<CheckAuthenticationEntity>>

    /**
     * 余额提现详情
     */
    @POST(".")
    @MustLogin
    fun fetchWithdrawDetail(@Body action: WithdrawDetailAction): Observable<HiResponse<WithdrawDetailEntity>>
    /**
     * 余额提现详情
     */
    @POST(".")
    @MustLogin
    fun fetchWithdrawDetailCall(@Body action: WithdrawDetailAction): Call<HiResponse<WithdrawDetailEntity>>
}
