/*
 * Forwards a home-page first-appear tracking event for the calling tiny app to the UBT helper.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.jsbridge.utils.BifrostUbtUtils
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate

/**
 * 首页Page页埋点事件接口
 */

class BiFrostHomePagePointAPI : BaseBiFrostPlugin() {

    companion object {
        const val HOME_PAGE_POINT_API_KEY = "setHomePagePoint"
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // A null app id is passed as an empty string, and errors are swallowed; neither path
            // invokes the callback, so the caller gets no reply.
            BifrostUbtUtils.homePageFirstAppear(tinyAppId ?: "")
        } catch (e : Exception) {
        }
    }

    override fun onInitialized() {

    }

    override fun onFinalized() {
    }

}
