/*
 * Shows a centered alert, set up in init from USER_INFO_CLICK_LIKE_ALERT_DSL and the caller's data
 * map. show displays it only once waitAlertReady reports ready, and a script call carrying
 * "cancel" closes it.
 */
package com.pet.virtual.main.widget

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.wukong.AbstractWuKongAlert
import com.pet.virtual.main.utils.ConfigData

class PetUserLikeAlert(activity: Activity?,data:HashMap<String, Any?>) : AbstractWuKongAlert() {

    init {
        initLoader(activity,ConfigData.USER_INFO_CLICK_LIKE_ALERT_DSL,data)
    }

    override fun showGravity(): Int {
        return Gravity.CENTER
    }

    override fun dismiss() {
        wkInsert?.close()
    }

    override fun show() {
        waitAlertReady { ready ->
            if (ready) {
                wkInsert?.show()
            }
        }
    }

    /**
     * The base handler runs for every call; only the cancel key also dismisses.
     */
    override fun onCallFromJS(params: Map<String, Any?>) {
        super.onCallFromJS(params)
        if (params.containsKey("cancel")) {
            dismiss()
        }
    }

}
