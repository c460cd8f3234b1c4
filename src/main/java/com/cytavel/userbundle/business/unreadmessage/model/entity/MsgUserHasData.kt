package com.cytavel.userbundle.business.unreadmessage.model.entity

import java.io.Serializable

/**
 * Per tab of the message centre, whether the user has messages there; [activity] is the activity
 * (push) tab. A missing tab or flag reads as "nothing new".
 */
data class MsgUserHasData(var activity: TabHas? = null) : Serializable {

    data class TabHas(var hasMore: Boolean? = null) : Serializable
}
