/*
 * Builds the alert for key landing_feed_complate. The constructor resolves the page URL through
 * PetAlertPreload and gives the loader a fixed map with time set to 3. The overrides allow cancel
 * on outside touch and set a dim amount of 0f.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

open class PetLandCompleteAlert(
    activity: Activity?,
    val key: String = defaultKey,
) : AbstractWuKongAlert() {

    companion object {
        const val defaultKey = "landing_feed_complate"
    }

    init {
        initLoader(
            activity,
            PetAlertPreload.getInstance().getUrl(key),
            hashMapOf(
                "time" to 3,
            )
        )
    }

    override fun cancelOnTouchOutside(): Boolean {
        return true
    }

    override fun fetchDimAmount(): Float {
        return 0f
    }

    override fun show() {
        waitAlertReady {
            if (it) wkInsert?.show()
        }
    }

    override fun dismiss() {
        // Safe call, so dismissing before wkInsert exists does nothing.
        wkInsert?.close()
    }

    override fun doAction(action: String, data: Any?) {
        super.doAction(action, data)
    }
}
