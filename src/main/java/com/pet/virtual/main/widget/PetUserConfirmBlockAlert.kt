/*
 * A bottom-anchored alert asking the user to confirm blocking, drawn from its DSL with type and
 * userId. Only cancel closes it. unFocusClick and blockClick are passed to callback by name and
 * leave the alert open, so the caller decides when to dismiss it.
 */
package com.pet.virtual.main.widget

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.wukong.AbstractWuKongAlert
import com.pet.virtual.main.utils.ConfigData

class PetUserConfirmBlockAlert : AbstractWuKongAlert {

    var callback: ((type: String) -> Unit)? = null

    constructor(activity: Activity?, userId: String?, type: Int = TYPE_BLOCK) {
        var data = HashMap<String, Any?>();
        data["type"] = type
        // A null userId is stored as null and passed to the DSL.
        data["userId"] = userId
        initLoader(activity, ConfigData.USER_INFO_COMFIRM_BLOCK_DSL, data)
    }

    override fun dismiss() {
        wkInsert?.close()
    }


    override fun onCallFromJS(params: Map<String, Any?>) {
        super.onCallFromJS(params)
        // Only the first matching key is handled. Keys the alert does not know are left to the
        // base class call above.
        if (params.containsKey("cancel")) {
            dismiss()
        } else if (params.containsKey("unFocusClick")) {
            callback?.invoke("unFocusClick")
        } else if (params.containsKey("blockClick")) {
            callback?.invoke("blockClick")
        }
    }


    fun setConfirmCallback(c: (type: String) -> Unit) {
        callback = c
    }

    override fun showGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun show() {
        // Shown only once waitAlertReady reports ready.
        waitAlertReady { ready ->
            if (ready) {
                wkInsert?.show()
            }
        }
    }

    companion object {
        const val TYPE_CANCEL_FOCUS = 1
        const val TYPE_BLOCK = 2
    }
}
