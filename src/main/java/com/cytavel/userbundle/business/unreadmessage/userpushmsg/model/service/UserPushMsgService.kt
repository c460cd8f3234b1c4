package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.unreadmessage.model.api.MsgUserHasAction
import com.cytavel.userbundle.business.unreadmessage.model.entity.MsgUserHasData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * Pushed messages of the user: whether any tab has new ones.
 */
interface UserPushMsgService {

    @MustLogin
    @POST(".")
    fun queryUserPushMsg(@Body action: MsgUserHasAction): Observable<HiResponse<MsgUserHasData>>
}
