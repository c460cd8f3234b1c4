/*
 * Watches tiny-app requests without ever intercepting them. In non-release builds each request for
 * an app flagged through setDebugConsoleStatus makes the active page get a script asking it to
 * show the debug console button. The flag lives in a companion map shared by all instances and
 * keyed by app id, so it only has effect once set. The script is sent by loading a javascript: URL
 * into the page's render.
 */
package com.cytavel.bifrost.provider

import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.console.DebugConsolePoint
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.model.LoadParams
import com.alibaba.ariver.kernel.api.annotation.ThreadType
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.utils.RVLogger
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.utils.BifrostTinyAppUtils
import com.mpaas.mriver.jsapi.request.interceptor.TinyAppRequestPoint

class BifrostTinyAppRequestPoint : TinyAppRequestPoint {

    private val TAG = "AppRequestPoint"

    override fun onInitialized() {

    }

    override fun onFinalized() {

    }

    /**
     * Returns false in every case, including when the console script was sent.
     */
    @ThreadType(ExecutorType.SYNC)
    override fun shouldInterceptRequest(
        app: App,
        param: JSONObject,
        callback: BridgeCallback,
    ): Boolean? {
        if (!BifrostTinyAppUtils.isRelease()) {
            // An app id absent from the map gives null, which is not equal to true, so no script
            // is sent.
            if (debugConsoleMaps.get(app.getAppId()) == true) {
                invokeOpenDebugConsole(app.getActivePage())
            }
        }
        return false
    }

    private fun invokeOpenDebugConsole(page: Page?) {
        try {
            val func = "shouldShowConsoleBtn"
            val param = "{showBtn: true}"
            // A null value concatenates as the text null, so the built call reads
            // AlipayJSBridge.call('shouldShowConsoleBtn', {showBtn: true}, null).
            val callback = null
            val sb = StringBuilder()
            val invoke = sb.append(
                "javascript:" +
                        "(function(){" +
                        "function tinyApp_presetPopMenu_ready(callback){" +
                        "if(window.AlipayJSBridge){" +
                        "callback&&callback();" +
                        "}else{" +
                        "document.addEventListener('AlipayJSBridgeReady',callback,false);" +
                        "}" +
                        "}" +
                        "tinyApp_presetPopMenu_ready(" + "AlipayJSBridge.call(" + "'"
                        + func + "'" + ", "
                        + param + ", "
                        + callback + "));})();"
            ).toString()
            RVLogger.d("TinyMenuViewModel", "generateNativeJsApiInvoke finalInvoke " + invoke)
            val loadParams = LoadParams()
            loadParams.url = invoke
            page?.getRender()?.load(loadParams)
        } catch (th: Throwable) {
            RVLogger.e("TinyMenuViewModel", th)
        }
    }

    /**
     * Creates a DebugConsolePoint for the app and asks it to show its toggle button; a null app
     * does nothing.
     */
    private fun showToggleButton(app: App?) {

        if (app == null) {
            return
        }
        val debugConsolePoint = ExtensionPoint
            .`as`(DebugConsolePoint::class.java)
            .node(app).create()
        debugConsolePoint.showToggleButton(true)

    }

    companion object {
        /**
         * Written by setDebugConsoleStatus; a later call for the same app id overwrites the
         * earlier value.
         */
        var debugConsoleMaps: MutableMap<String, Boolean> = LinkedHashMap()

        @JvmStatic
        fun setDebugConsoleStatus(appId: String, show: Boolean) {
            debugConsoleMaps[appId] = show
        }
    }

}
