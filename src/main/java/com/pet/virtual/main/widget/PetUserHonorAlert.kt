/*
 * A centred alert that draws the honor DSL with the caller's data map. It closes itself on
 * closeClick, and every other JS event is handled only by the base class.
 */
package com.pet.virtual.main.widget

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.wukong.AbstractWuKongAlert
import com.pet.virtual.main.utils.ConfigData

class PetUserHonorAlert : AbstractWuKongAlert {

    constructor(activity: Activity?, data:HashMap<String, Any?>) {
        initLoader(activity, ConfigData.USER_INFO_HONOR_DSL, data)
    }

    override fun dismiss() {
        wkInsert?.close()
    }


    override fun onCallFromJS(params: Map<String, Any?>) {
        super.onCallFromJS(params)
        if (params.containsKey("closeClick")) {
            dismiss()
        }
    }

    override fun showGravity(): Int {
        return Gravity.CENTER
    }

    override fun show() {
        // If the alert never becomes ready, show has no effect.
        waitAlertReady { ready ->
            if (ready) {
                wkInsert?.show()
            }
        }
    }
}
