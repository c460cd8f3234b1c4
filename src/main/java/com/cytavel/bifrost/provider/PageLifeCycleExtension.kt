/*
 * Hooks the mini-program runtime's page enter and resume events: on entry the page goes to
 * BifrostTinyAppUtils.checkTitleView, and on resume the event is only logged. initConfig registers
 * this class with Mriver under the names of both point interfaces it implements. Private helpers
 * can set the Activity orientation from the page's "window" start parameter, create one
 * DebugConsolePoint per instance, and load the same console-button script as the request hook.
 */
package com.cytavel.bifrost.provider

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.app.api.point.page.PageEnterPoint
import com.alibaba.ariver.app.api.point.page.PageResumePoint
import com.alibaba.ariver.console.DebugConsolePoint
import com.alibaba.ariver.engine.api.bridge.model.LoadParams
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint
import com.alibaba.ariver.kernel.common.utils.BundleUtils
import com.alibaba.ariver.kernel.common.utils.RVLogger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.utils.BifrostTinyAppUtils
import com.mpaas.mriver.api.integration.Mriver

class PageLifeCycleExtension : PageEnterPoint, PageResumePoint {

    private val TAG = "MrAriverInt:MRTitleView"
    /**
     * Filled by getPoint on first use and never reset, so it stays tied to the first App passed
     * in.
     */
    private var mConsolePoint: DebugConsolePoint? = null

    override fun onInitialized() {
        Log.d(TAG, "onInitialized")
    }

    override fun onFinalized() {
        Log.d(TAG, "onFinalized")
    }

    override fun onPageEnter(page: Page) {
        BifrostTinyAppUtils.checkTitleView(page)
    }

    override fun onPageResume(page: Page) {
        Log.d(TAG, "onPageResume")

    }

    private fun checkOrientation(page: Page) {
        val pageParam = BundleUtils.getString(page.getStartParams(), "window")
        val empty = TextUtils.isEmpty(pageParam)
        // A missing or empty window parameter leaves pageJo null, which is read as a portrait
        // request.
        val pageJo: JSONObject? = if (empty) null else JSON.parseObject(pageParam)
        // true: portrait requested
        var landspace = true
        if (pageJo != null && "landscape".equals(pageJo.getString("pageOrientation"), ignoreCase = true)) {
            landspace = false
        }
        if (page.getPageContext() != null) {
            val activity: Activity? = page.getPageContext().getActivity()
            if (activity != null && !activity.isFinishing) {
                val configuration = activity.getResources().getConfiguration()
                // Returns when the current orientation already matches. Example: pageOrientation
                // "landscape" makes landspace false; a landscape configuration makes the right
                // side false too, so it returns, while a portrait one makes it true and the
                // Activity is switched to landscape.
                if (landspace == (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                    return
                }
                activity.requestedOrientation = if (landspace) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        // Reached only after an orientation request or when no live Activity was found; the early
        // return skips this log.
        Log.i(TAG, "pageEnter: " + pageParam);
    }

    private fun getPoint(app: App?): DebugConsolePoint? {
        if (app == null) {
            return null
        }
        // Only the first call builds the point; later calls return it even for a different App.
        if (mConsolePoint == null) {
            mConsolePoint = ExtensionPoint
                    .`as`(DebugConsolePoint::class.java)
                    .node(app).create()
        }
        return mConsolePoint
    }

    private fun invokeOpenDebugConsole(page: Page) {
        try {
            val func = "shouldShowConsoleBtn"
            val param = "{showBtn: true}"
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
            // Here page is non-null but its render is not null-checked, so a missing render ends
            // in the catch below.
            page.getRender().load(loadParams)
        } catch (th: Throwable) {
            RVLogger.e("TinyMenuViewModel", th)
        }
    }

    companion object {
        /**
         * Each event is named by its interface's class name, matching the two points this class
         * implements; a further point interface would need its name added here.
         */
        fun initConfig() {
            val events = ArrayList<String>()
            events.add(PageResumePoint::class.java.name)
            events.add(PageEnterPoint::class.java.name)
            Mriver.registerPoint(PageLifeCycleExtension::class.java.name, events)
        }
    }
}
