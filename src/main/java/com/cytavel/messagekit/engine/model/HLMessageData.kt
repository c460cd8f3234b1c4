/*
 * Holds a message list and paging info; both start null.
 */
package com.cytavel.messagekit.engine.model

import java.io.Serializable

class HLMessageData : Serializable {
    var msgs: ArrayList<HLMessageModel>? = null
    var extInfo: HLMessageExtra? = null
}
