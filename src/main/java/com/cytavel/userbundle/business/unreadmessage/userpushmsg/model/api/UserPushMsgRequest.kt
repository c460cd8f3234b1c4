/*
 * Request model for a notification list action, carrying first and last message ids and a
 * direction that is a string.
 */
package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.msg.activity.notification.list")
class UserPushMsgRequest(var firstMsgId: String = "",
                         var lastMsgId: String = "",
                         var direction: String = ""
) : BaseApiModel()
