/*
 * Declares the Retrofit endpoint that posts a RedPacketDetailAction as the JSON body and emits the
 * result, wrapped in HiResponse, as an RxJava Observable.
 */
package com.cytavel.userbundle.business.redpacket.detail.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.redpacket.detail.model.api.RedPacketDetailAction
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketRecord

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface RedPacketDetailService {
    @MustLogin
    @POST(".")
    fun getRedpacketDetail(@Body action: RedPacketDetailAction): Observable<HiResponse<RedPacketRecord>>
}
