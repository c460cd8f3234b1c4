/*
 * Share dialog for IM chats. It loads its page from DynamicShareData and shows once ready. The
 * companion defines the source identifiers for group chat sharing: the main page, system
 * notifications and the second-level sharing page.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload
import com.hello.pet.support.alert.wukong.model.DynamicShareData

open class PetIMChatShareAlert(activity: Activity?, data: DynamicShareData, val alertKey: String = "social_chat_share_dialog_1_9_5") : AbstractWuKongAlert() {
    companion object {

        const val GROUP_CHAT_HOME_PAGE_SHARE = "group_chat_home_page_share"  // 加一个群聊 - 主页面的分享
        const val GROUP_CHAT_CONVERSATION_SHARE = "group_chat_conversation_share" // 加一个群聊 - 系统通知分享
        const val GROUP_CHAT_CIRCLE = "group_chat_circle" // 加一个群二级分享页面点战贴

        /**
         * This key is not one of the share source values above.
         */
        const val GROUP_SHARE_CIRCLE_KEY = "group_share_circle_key"
    }

    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(alertKey), data.toHashMap())
    }

    override fun dismiss() {
        wkInsert?.close()
    }

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

}
