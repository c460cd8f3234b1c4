package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.service

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.api.ActivityMsgRequest
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity.ActivityMsgData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * The activity tab of the message centre: one page of activity messages before or after a message id.
 */
interface ActivityMsgService {

    @MustLogin
    @POST(".")
    fun getActivityMsgList(@Body request: ActivityMsgRequest): Call<HiResponse<ActivityMsgData>>
}
