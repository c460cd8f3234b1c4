/*
 * Loads the alert page registered under key (by default feed_live_share_group_list) with the
 * caller's data map, and shows it only when waitAlertReady reports true.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

open class PetIMChatShareListAlert(
    activity: Activity?,
    data: HashMap<String, Any>,
    val key: String = "feed_live_share_group_list",
) : AbstractWuKongAlert() {

    companion object {}

    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(key), data)
    }

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    override fun dismiss() {
        wkInsert?.close()
    }
}
