/*
 * Loads the alert for key landing_open_notification, centers it and allows cancel on outside
 * touch.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.PetAlertPreload

open class PetLandNotificationAlert(
    activity: Activity?,
    val key: String = defaultKey,
) : AbstractWuKongAlert() {

    companion object {
        const val defaultKey = "landing_open_notification"
    }

    init {
        // The constructor takes no data, so the loader always gets an empty, non-null map.
        initLoader(
            activity,
            PetAlertPreload.getInstance().getUrl(key),
            hashMapOf()
        )
    }

    override fun cancelOnTouchOutside(): Boolean {
        return true
    }

    override fun showGravity(): Int {
        return Gravity.CENTER
    }

    override fun show() {
        // If the ready callback reports false, show() leaves the alert hidden.
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    override fun dismiss() {
        wkInsert?.close()
    }

    override fun doAction(action: String, data: Any?) {
        super.doAction(action, data)
    }

}
