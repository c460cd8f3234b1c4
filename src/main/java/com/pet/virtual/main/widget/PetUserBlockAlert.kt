/*
 * A bottom-anchored alert for blocking or unblocking a user, drawn by AbstractWuKongAlert from the
 * block-user DSL with the type passed in as data. Events from JS arrive in onCallFromJS. Each
 * recognised key closes the alert, and the two action keys are also reported to callback by name.
 */
package com.pet.virtual.main.widget

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.wukong.AbstractWuKongAlert
import com.pet.virtual.main.utils.ConfigData

class PetUserBlockAlert : AbstractWuKongAlert {

    var activity: Activity? = null
    /**
     * Expected to be TYPE_CANCLE_BLOCK or TYPE_BLOCK, and read by the DSL through the "type"
     * entry.
     */
    var type: Int = TYPE_BLOCK
    var callback: ((type: String) -> Unit)? = null

    constructor(activity: Activity?, type: Int = TYPE_BLOCK) {
        this.activity = activity
        this.type = type
        var data = HashMap<String, Any>();
        data["type"] = type
        initLoader(activity, ConfigData.USER_INFO_BLOCK_USER_ALERT_DSL, data)
    }

    override fun dismiss() {
        wkInsert?.close()
    }


    override fun onCallFromJS(params: Map<String, Any?>) {
        super.onCallFromJS(params)
        // Only the first matching key is handled, cancel first. The alert is closed before
        // callback runs.
        if (params.containsKey("cancel")) {
            dismiss()
        } else if (params.containsKey("blockConfirm")) {
            dismiss()
            callback?.invoke("blockConfirm")
        } else if (params.containsKey("unBlock")) {
            dismiss()
            callback?.invoke("unBlock")
        }
    }


    fun setConfirmCallback(c: (type: String) -> Unit) {
        callback = c
    }

    override fun showGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun show() {
        // If the alert never reports ready, nothing is shown.
        waitAlertReady { ready ->
            if (ready) {
                wkInsert?.show()
            }
        }
    }

    companion object {
        const val TYPE_CANCLE_BLOCK = 1
        const val TYPE_BLOCK = 2
    }
}
