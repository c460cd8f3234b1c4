/*
 * Serializable activity message list with a last read timestamp; the constants are the item types
 * that ActivityMsgInfo reports.
 */
package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity

import java.io.Serializable

data class ActivityMsgData(var lastReadTimestamp: Long = 0,
                           var msg: MutableList<ActivityMsgInfo>? = null
) : Serializable {
    companion object {
        const val TYPE_NORMAL_MSG = 1
        const val TYPE_HAVE_OLD_MSG_TITLE_MSG = 2
    }
}
