/*
 * Declares the Retrofit calls that sign and cancel the password-free payment agreement. Both POST
 * to ".", require login through @MustLogin and return RxJava Observables. sign yields a String
 * payload and unSign an untyped one.
 */
package com.cytavel.userbundle.business.zmsign.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.zmsign.model.api.AliNoPwdPaySignRequest
import com.cytavel.userbundle.business.zmsign.model.api.AliNoPwdPayUnSignRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface ZmsignService {
    /**
     * 签约芝麻免密打车
     */
    @MustLogin
    @POST(".")
    fun sign(@Body request: AliNoPwdPaySignRequest): Observable<HiResponse<String>>

    /**
     * 解约芝麻免密打车
     */
    @POST(".")
    @MustLogin
    fun unSign(@Body request: AliNoPwdPayUnSignRequest): Observable<HiResponse<Any>>
}
