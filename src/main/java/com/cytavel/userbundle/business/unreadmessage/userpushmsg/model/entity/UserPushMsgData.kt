/*
 * Serializable push message list with a latest message time; its type constants hold the same
 * values, 1 and 2, as ActivityMsgData.
 */
package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity

import java.io.Serializable

data class UserPushMsgData(var lastNewMsgTime: Long = 0,
                           var hbaseMessageTabList: List<UserPushMsgInfo>? = null
) : Serializable {
    companion object {
        const val TYPE_NORMAL_MSG = 1
        const val TYPE_HAVE_OLD_MSG_TITLE_MSG = 2
    }
}
