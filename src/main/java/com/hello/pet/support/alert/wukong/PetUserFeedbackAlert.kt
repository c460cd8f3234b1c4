/*
 * Builds a bottom-anchored alert: on construction it looks up the URL stored under key in
 * PetAlertPreload, tags the passed map with type "feedback" and hands both to initLoader, while
 * show waits for readiness and displays wkInsert only on success.
 */
package com.hello.pet.support.alert.wukong

import android.app.Activity
import android.view.Gravity

import com.hello.pet.support.alert.PetAlertPreload

/**
 * 反馈功能 使用wk实现
 */
class PetUserFeedbackAlert(activity: Activity?,data: HashMap<String, Any>,key: String="user_feedback"):AbstractWuKongAlert(){
    val key=key
    init {
        val url=PetAlertPreload.getInstance().getUrl(key)
        // Writes into the caller's own map, so the caller sees the added entry too.
        data["type"]="feedback"
        initLoader(activity,url,data)
    }
    override fun show(){
        waitAlertReady {
            if (it){
                wkInsert?.show()
            }
        }
    }
    override fun dismiss() {
        wkInsert?.close()
    }

    override  fun showGravity(): Int {
        return Gravity.BOTTOM
    }



}
