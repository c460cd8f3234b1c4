/*
 * Centered card alert whose URL is looked up in PetAlertPreload under key, "live_photo_share" by
 * default. Loading starts at construction, and show displays the insert once loaded but does
 * nothing if loading failed.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity
import com.hello.pet.support.alert.PetAlertPreload

class PetChatShareAlert(activity: Activity?, data: HashMap<String, out Any?>, val key: String = "live_photo_share"): AbstractWuKongAlert() {

    init {
        val url = PetAlertPreload.getInstance().getUrl(key)
        initLoader(activity, url, data)
    }

    override fun show() {
        waitAlertReady {
            if (it){
                wkInsert?.show()
            }
        }
    }

    override fun dismiss() {
        wkInsert?.close()
    }

    override fun showGravity(): Int {
        return Gravity.CENTER
    }
}
