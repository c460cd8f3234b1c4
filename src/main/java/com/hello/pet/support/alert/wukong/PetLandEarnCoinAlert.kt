/*
 * Loads the alert page for key land_earn_coin with a caller-supplied map, centers it and lets an
 * outside touch cancel it. show() waits for waitAlertReady and shows wkInsert only on a true
 * result.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.PetAlertPreload

open class PetLandEarnCoinAlert(
    activity: Activity?,
    hashMap: HashMap<String, Any>,
    val key: String = defaultKey,
) : AbstractWuKongAlert() {

    companion object {
        const val defaultKey = "land_earn_coin"
    }

    init {
        initLoader(activity, PetAlertPreload.getInstance().getUrl(key), hashMap)
    }

    override fun cancelOnTouchOutside(): Boolean {
        return true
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
        // Safe call, so dismissing while wkInsert is null does nothing.
        wkInsert?.close()
    }

    override fun doAction(action: String, data: Any?) {
        super.doAction(action, data)
    }
}
