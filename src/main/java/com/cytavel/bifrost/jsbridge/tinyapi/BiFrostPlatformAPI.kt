/*
 * Handles platform calls from a tiny app under the mpaas_platform service name. It requires a
 * tinyAppId, then, depending on the method field, adds or removes back-and-close intercepts for a
 * list of page URLs or exits the tiny app through the delegate. It reports the outcome through the
 * callback.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate

@BifrostService(name = "mpaas_platform")
class BiFrostPlatformAPI : BaseBiFrostPlugin() {

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // A null tinyAppId ends the call with a failure reply before any method runs.
            tinyAppId ?: run {
                val parseObject = JSONObject()
                parseObject["success"] = false
                parseObject["message"] = "操作失败, appId 不能为空"
                callback(parseObject)
                return
            }
            val method = params["method"]
            // An unrecognized or missing method does nothing but still reaches the success reply
            // below.
            if (method == "registerBackAndCloseIntercept") {
                // A missing pageUrls key yields a null array, so toJavaList throws, and the catch
                // block sends the failure reply with the exception message.
                val array = params.getJSONArray("pageUrls").toJavaList(String::class.java)
                BiFrostServiceManager.getBiFrostService().addInterceptCloseAndBack(tinyAppId!!, array)
            } else if (method == "unregisterBackAndCloseIntercept") {
                val array = params.getJSONArray("pageUrls").toJavaList(String::class.java)
                BiFrostServiceManager.getBiFrostService().removeInterceptCloseAndBack(tinyAppId!!, array)
            } else if (method == "exitTinyApp") {
                delegate.exitTinyAp()
            }
            val parseObject = JSONObject()
            parseObject["success"] = true
            parseObject["message"] = "操作成功"
            callback(parseObject)
        } catch (e: Exception) {
            val parseObject = JSONObject()
            parseObject["success"] = false
            parseObject["exception"] = e.message
            parseObject["message"] = "操作失败"
            callback(parseObject)
        }
    }

    override fun onInitialized() {

    }

    override fun onFinalized() {
    }

    companion object {

    }
}
