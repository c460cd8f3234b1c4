/*
 * In-room share dialog shown after a successful feed. It packs the invite value, the optional
 * share source and the cat house id into the loader's data map, and shows the dialog once it is
 * ready.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

/**
 * 喂完猫成功后的直播间内分享
 */
class PetFeedShareAlert(
    activity: Activity?,
    configInvitedFeedFirst: String,
    sharesource: String? = null,
    catHouseId: String? = null,
    val alertKey: String = "feed_live_share_conversation"
) : AbstractWuKongAlert() {
    init {
        val tag = PetAlertPreload.getInstance().getUrl(alertKey)
        initLoader(activity, tag, HashMap<String, Any?>().also {
            it["configInvitedFeedFirst"] = configInvitedFeedFirst
            // Null sharesource and catHouseId are still put in as keys with null values.
            it["sharesource"] = sharesource
            it["catHouseId"] = catHouseId
        })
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
