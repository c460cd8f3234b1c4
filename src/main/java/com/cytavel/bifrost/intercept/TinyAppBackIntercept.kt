/*
 * Blocks back navigation when the current page URI contains any URL fragment registered for its
 * app. Instead of going back, it sends an interceptBack notification with the URI and app id to
 * the tiny app.
 */
package com.cytavel.bifrost.intercept

import com.alibaba.ariver.engine.api.Render
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback
import com.alibaba.ariver.engine.api.common.CommonBackPerform
import com.alibaba.ariver.engine.api.extensions.back.BackInterceptPoint
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.services.BiFrostServiceManager

class TinyAppBackIntercept : BackInterceptPoint {
    override fun onInitialized() {
    }

    override fun onFinalized() {
    }

    override fun intercepted(
        render: Render?,
        from: Int,
        backHandler: CommonBackPerform.BackHandler?,
        callback: GoBackCallback?
    ): Boolean {
        // The first matching fragment wins: one notification is sent and true cancels the default
        // back. A missing app id, no registered set or no match returns false. For example,
        // fragment "pages/pay" matches the URI ".../pages/pay/index".
        render?.appId?.let { appid ->
            BifrostTinyAppInterceptManager.interceptList[appid]?.let { list ->
                for (url in list) {
                    render.currentUri.also { uri ->
                        if (uri.contains(url)) {
                            BiFrostServiceManager.getBiFrostService().also { service ->
                                JSONObject().also {
                                    it["url"] = render.currentUri
                                    it["appid"] = appid
                                }.run {
                                    service.notifyTinyApp(appid, "interceptBack", this) {}; return true
                                }
                            }
                        }

                    }
                }
            }
        }
        return false
    }
}
