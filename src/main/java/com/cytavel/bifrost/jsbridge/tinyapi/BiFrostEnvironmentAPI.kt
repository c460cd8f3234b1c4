/*
 * Answers the environment bridge call with the name reported by the environment manager singleton,
 * ignoring params, app id and delegate.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.gateway.EnvironmentManger

class BiFrostEnvironmentAPI : BaseBiFrostPlugin() {

    companion object {
        const val GET_ENVIRONMENT_API_KEY = "getEnvironment"
    }

    override fun onInitialized() {
    }

    override fun onFinalized() {

    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // If reading the name throws, the catch below still sends a reply, so the caller is
            // not left waiting for an answer.
            val environment = EnvironmentManger.getInstance().getEnvironmentName()
            callback.invoke(JSONObject().apply {
                this["success"] = true
                this["message"] = "获取环境成功"
                this["environment"] = environment
            })
        } catch (e: Exception) {
            callback.invoke(JSONObject().apply {
                this["success"] = false
                this["message"] = "获取环境失败"
            })
        }
    }

}
