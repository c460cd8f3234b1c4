/*
 * Opens the URL taken from params with the web starter and reports through the callback whether
 * starting it threw.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity
import android.content.Intent

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.bundlelibrary.util.WebStarter

class BiFrostJumpToUrlAPI : BaseBiFrostPlugin() {

    companion object {
        const val JUMP_TO_URL_API_KEY = "jumpToUrl"
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // A missing url does not throw here: toString on null gives the text "null", which is
            // then used as the URL.
            val url = params["url"].toString()
            // FLAG_ACTIVITY_NEW_TASK launches the page in a new task; success is reported once
            // start returns without throwing, not when the page has loaded.
            WebStarter.with(context).setUrl(url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start()
            callback.invoke(JSONObject().apply {
                this["success"] = true
                this["message"] = "操作成功"
            })
        } catch (e:Exception) {
            callback.invoke(JSONObject().apply {
                this["success"] = false
                this["message"] = "操作失败"
            })
        }
    }

    override fun onInitialized() {

    }

    override fun onFinalized() {
    }

}
