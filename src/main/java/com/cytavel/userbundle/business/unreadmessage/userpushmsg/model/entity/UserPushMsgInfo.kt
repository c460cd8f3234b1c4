package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity

import java.io.Serializable

/**
 * One pushed notification of the user's push-message list; [msgSendTime] is compared with the last
 * read time to place the "older messages" title above the first one already read.
 */
data class UserPushMsgInfo(var msgSendTime: Long = 0,
                           var hasOldMsgTitle: Boolean = false
) : Serializable
