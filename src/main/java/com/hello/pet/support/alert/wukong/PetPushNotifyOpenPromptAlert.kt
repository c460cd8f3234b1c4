/*
 * Builds a centered prompt alert for key pet_push_open_prompt_alert. Its page data comes from the
 * constructor's title, description and guide type, and it does not cancel on outside touch.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.PetAlertPreload

class PetPushNotifyOpenPromptAlert(
    activity: Activity?,
    title: String,
    desc: String? = null,
    guideType: String? = null,
    val key: String = "pet_push_open_prompt_alert",
) : AbstractWuKongAlert() {

    init {
        // desc is sent under subTitle. A null desc or guideType stays in the map as a null value
        // rather than being left out.
        initLoader(
            activity,
            PetAlertPreload.getInstance().getUrl(key),
            hashMapOf(
                "title" to title,
                "subTitle" to desc,
                "guideType" to guideType,
            )
        )
    }

    override fun showGravity(): Int {
        return Gravity.CENTER
    }

    override fun cancelOnTouchOutside(): Boolean {
        return false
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
