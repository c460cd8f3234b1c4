/*
 * Dialog for a successful freeze-dried feed. It reuses PetFeedAlert.FeedAlertData, converted with
 * toHashMap, as the page data, and shows the dialog once it is ready.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

/**
 * 冻干喂猫成功弹窗
 */
class PetFeedSuccAlert(activity: Activity?, data: PetFeedAlert.FeedAlertData,val alertKey: String = "feed_freeze_dried_succ_alert") : AbstractWuKongAlert() {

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
