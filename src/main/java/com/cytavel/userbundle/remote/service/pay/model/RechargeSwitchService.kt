/*
 * Retrofit contract for the wallet switch query: a POST whose "." path targets the base URL
 * itself, with the result delivered as an Rx Observable.
 */
package com.cytavel.userbundle.remote.service.pay.model

import com.cytavel.networking.http.core.HiResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface RechargeSwitchService {

    @MustLogin
    @POST(".")
    fun getRechargeSwitch(@Body model: SwitchRequest): Observable<HiResponse<SwitchResponse>>

}
