/*
 * Serializable activity message that also serves as a multi-type list item, taking its view type
 * from the hasOldMsgTitle flag.
 */
package com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ActivityMsgInfo(var title: String = "",
                           var subTitle: String = "",
                           var content: String = "",
                           var redirectUrl: String = "",
                           var signIconUrl: String = "",
                           var timestamp: Long = 0,
                           var signName: String? = "",
                           var hasOldMsgTitle: Boolean = false,
                           var msgId: String = ""
) : MultiItemEntity, Serializable {
    /**
     * Returns TYPE_HAVE_OLD_MSG_TITLE_MSG (2) when hasOldMsgTitle is true and TYPE_NORMAL_MSG (1)
     * otherwise, so a multi-item adapter can bind each value to its own layout.
     */
    override fun getItemType(): Int {
        return if (hasOldMsgTitle) {
            ActivityMsgData.TYPE_HAVE_OLD_MSG_TITLE_MSG
        } else {
            ActivityMsgData.TYPE_NORMAL_MSG
        }
    }
}
