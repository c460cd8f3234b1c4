/*
 * Loads the alert for key pet_home_search_location_alert with an empty data map, centered, with
 * outside-touch cancel turned off. show() waits for waitAlertReady and shows only when it passes
 * true.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.PetAlertPreload

class PetSearchLocationAlert(
    activity: Activity?,
    val key: String = "pet_home_search_location_alert",
) : AbstractWuKongAlert() {

    init {
        initLoader(
            activity,
            PetAlertPreload.getInstance().getUrl(key),
            hashMapOf()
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
        // Does nothing if wkInsert was never created.
        wkInsert?.close()
    }
}
