/*
 * Routes WebView URLs to the first JS bridge and manages which bridge modules each WebView
 * exposes. Interception runs through handleUrl, which wraps the WebView, prepares BridgeRuntime
 * and then lets JsInternalBridge decide whether the URL is a bridge call. Module registration and
 * removal go through JsModuleRegistry, keyed by WebView. unregisterModule uses BridgeScanner to
 * find which method names to drop from that WebView's subscription map. The singleton's nullable
 * spec and handler fields are shared by all callers, and the getters return them as they are.
 */
package com.bytedance.sdk.bridge.js

import android.util.Log
import android.webkit.WebView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeHandler
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.sdk.bridge.BridgeMethodInfo
import com.bytedance.sdk.bridge.BridgeRuntime
import com.bytedance.sdk.bridge.annotation.BridgeScanner
import com.bytedance.sdk.bridge.service.LogConfigService
import com.bytedance.sdk.bridge.model.MethodSubscription
import com.bytedance.sdk.bridge.monitor.BridgeReporter
import com.bytedance.sdk.bridge.js.core.JsInternalBridge
import com.bytedance.sdk.bridge.js.spec.BridgeSpec
import com.bytedance.sdk.bridge.js.spec.JsSpec
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object JsBridgeManager {
    /**
     * BridgeSpec 实现
     */
    private var bridgeSpec: BridgeSpec? = null

    /**
     * jsbridge 核心实现
     */
    private var jsSpec: JsSpec? = null

    /**
     * bridge 日志配置
     */
    private val configService: LogConfigService?

    /**
     * root bridge impl
     */
    private var handler: BridgeHandler<String>? = null

    /**
     * Resolved once, when the object is first accessed, so a service registered later is not
     * picked up.
     */
    init {
        configService = ServiceManager.getService<LogConfigService>(LogConfigService::class.java)
    }

    @JvmStatic
    fun getHandler(): BridgeHandler<String>? {
        return handler
    }

    /**
     * Returns true only when JsInternalBridge.handle accepts the URL. Any exception while
     * wrapping, preparing the runtime or handling is caught and yields false, so callers treat the
     * URL as not intercepted.
     */
    private fun handleUrl(webView: WebView, url: String): Boolean {
        try {
            val jsWebView = JsInternalBridge.wrap(webView)
            BridgeRuntime.prepare()
            return JsInternalBridge.handle(jsWebView, url)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.getStackTraceString(e)
        }
        return false
    }

    /**
     * 注册 WebView for jsbridge1
     *
     * @param webView webView
     */
    @JvmStatic
    fun registerWebView(webView: WebView) {
        // The exception is caught so a failed registration does not propagate to the caller; the
        // WebView is then simply left unregistered.
        try {
            JsInternalBridge.register(JsInternalBridge.wrap(webView))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.getStackTraceString(e)
        }
    }

    /**
     * 注册 bridge module
     *
     * @param bridgeModule bridge module
     * @param webView webview
     */
    @JvmStatic
    fun registerModule(bridgeModule: Any, webView: WebView) {
        // The flag is true here, whereas unregisterModule passes false and treats a null result as
        // nothing registered for that WebView.
        JsModuleRegistry.getSubscriptions(webView, true)
        JsModuleRegistry.addModule(webView, bridgeModule, true)
        JsInternalBridge.getRegistry().size
    }

    /**
     * shouldOverrideUrl for jsbridge1
     *
     * @param view webView
     * @param url  url
     * @return if jsbridge1 拦截
     */
    @JvmStatic
    fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        // Meant for a WebViewClient's URL override callback: true means the bridge consumed the
        // URL.
        return handleUrl(view, url)
    }

    @JvmStatic
    fun isBridgeUrl(url: String): Boolean {
        return JsInternalBridge.isBridgeUrl(url)
    }

    /**
     * Bridge js spec
     *
     * @return BridgeSpec
     */
    @JvmStatic
    fun getBridgeSpec(): BridgeSpec? {
        return bridgeSpec
    }


    /**
     * 注销 All bridge module,
     *
     * @param bridgeModule bridge module
     * @param webView web view
     */
    @JvmStatic
    fun unregisterModule(bridgeModule: Any, webView: WebView) {
        BridgeLogger.debug(JsModuleRegistry.TAG, " unregister " + bridgeModule.javaClass.simpleName)
        // If the WebView has no subscription map, the method returns before scanning, so
        // removeWebView and cleanUp are skipped as well.
        val subscriptions: ConcurrentHashMap<String, MethodSubscription?> =
            JsModuleRegistry.getSubscriptions(webView, false) ?: return
        val bridgeModuleInfo =
            BridgeScanner.scan(bridgeModule.javaClass)
        if (bridgeModuleInfo != null) {
            try {
                for (info: BridgeMethodInfo in bridgeModuleInfo.methods) {
                    val name = info.name
                    // Removal is by name alone, so an entry under the same name is dropped even if
                    // another module added it.
                    subscriptions.remove(name)
                    BridgeLogger.debug(
                        JsModuleRegistry.TAG,
                        "unregister  " + webView.toString() + " -- " + name
                    )
                }
            } catch (e: ClassCastException) {
                e.printStackTrace()
                // A ClassCastException ends the loop early; names removed before it stay removed,
                // and the status is reported with code 2.
                BridgeReporter.reportStatus(
                    2,
                    "exception",
                    JSONObject().put("error_msg", e.printStackTrace())
                )
            }
        }
        // The WebView is then removed from JsModuleRegistry and cleanUp runs, whether or not the
        // scan found any methods.
        JsModuleRegistry.removeWebView(webView)
        JsModuleRegistry.cleanUp()
    }

    @JvmStatic
    fun getJsSpec(): JsSpec? {
        return jsSpec
    }
}
