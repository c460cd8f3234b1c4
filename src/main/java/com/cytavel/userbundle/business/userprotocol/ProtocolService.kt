/*
 * Retrofit endpoints for the user agreement, and both require login. changeProtocol fetches the
 * latest agreement as ProtocolChangeInfo so the caller can tell whether it changed.
 * confirmProtocol sends acceptance and returns only a status wrapper.
 */
package com.cytavel.userbundle.business.userprotocol

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.userprotocol.model.api.ProtocolChangeAction
import com.cytavel.userbundle.business.userprotocol.model.api.ProtocolConfirmAction
import com.cytavel.userbundle.business.userprotocol.model.entity.ProtocolChangeInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface ProtocolService {

    /** 获取当前最新的用户协议，判断是否更新 */
    @POST(".")
    @MustLogin
    fun changeProtocol(@Body action: ProtocolChangeAction): Observable<HiResponse<ProtocolChangeInfo>>

    /** 接受最新协议 */
    @POST(".")
    @MustLogin
    fun confirmProtocol(@Body action: ProtocolConfirmAction): Observable<HiResponse<Any>>
}
