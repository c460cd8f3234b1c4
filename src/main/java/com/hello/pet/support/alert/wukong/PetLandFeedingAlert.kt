/*
 * Loads the alert for key landing_feed with a fixed map where status is 3, so callers pass no data
 * of their own.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import com.hello.pet.support.alert.PetAlertPreload

open class PetLandFeedingAlert(
    activity: Activity?,
    val key: String = defaultKey,
) : AbstractWuKongAlert() {

    companion object {
        const val defaultKey = "landing_feed"
    }

    init {
        initLoader(
            activity,
            PetAlertPreload.getInstance().getUrl(key),
            hashMapOf(
                "status" to 3,
            )
        )
    }

    /**
     * Returns false where the other landing alerts return true. The dim amount stays 0f, as in the
     * completion alert.
     */
    override fun cancelOnTouchOutside(): Boolean {
        return false
    }

    override fun fetchDimAmount(): Float {
        return 0f
    }

    override fun show() {
        // The insert is shown only when the ready callback passes true.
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
