/*
 * Does the same as the back intercept, but for closing the app. When the current page URI contains
 * a fragment registered for its app, it notifies the tiny app with interceptClose and blocks the
 * close.
 */
package com.cytavel.bifrost.intercept

import android.content.Context

import com.alibaba.ariver.app.api.Page
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.services.BiFrostServiceManager
import com.mpaas.mriver.integration.proxy.AppCloseInterceptProxy

class TinyAppCloseIntercept : AppCloseInterceptProxy {
    override fun intercept(context: Context?, currentPage: Page?): Boolean {
        // Returns false, so the close goes ahead, when the page, app, id or registered set is null
        // or when nothing matches. An empty registered set never matches.
        currentPage?.app?.appId?.let { appid ->
            BifrostTinyAppInterceptManager.interceptList[appid]?.let { list ->
                for (url in list) {
                    currentPage.pageURI.also { uri ->
                        if (uri.contains(url)) {
                            BiFrostServiceManager.getBiFrostService().also { service ->
                                JSONObject().also {
                                    it["url"] = currentPage.pageURI
                                    it["appid"] = appid
                                }.run {
                                    service.notifyTinyApp(appid, "interceptClose", this) {}; return true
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
