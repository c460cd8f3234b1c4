/*
 * Retrofit interface for the pay-config call: it posts a PayConfigAction body and emits the
 * wrapped PayConfigData response as an Observable.
 */
package com.cytavel.userbundle.pay

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.pay.model.api.PayConfigAction
import com.cytavel.userbundle.pay.model.entity.PayConfigData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface PayService {
    /**
     * 获取配置信息
     */
    @MustLogin
    @POST(".")
    fun fetchPayConfig(@Body action: PayConfigAction): Observable<HiResponse<PayConfigData>>
}
