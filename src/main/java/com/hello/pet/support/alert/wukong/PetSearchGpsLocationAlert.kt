/*
 * Loads the centered alert for key pet_home_search_gps_alert with an empty data map. Outside-touch
 * handling is not overridden here, so it comes from AbstractWuKongAlert.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.PetAlertPreload

class PetSearchGpsLocationAlert(
    activity: Activity?,
    val key: String = "pet_home_search_gps_alert",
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

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    override fun dismiss() {
        // Safe call, so a null wkInsert makes dismiss a no-op.
        wkInsert?.close()
    }
}
