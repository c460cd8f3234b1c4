/*
 * Implements the interface over an Android WebView held only through a WeakReference, so once the
 * view is garbage-collected each call does nothing or returns null.
 */
package com.bytedance.sdk.bridge.js.b

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView

import java.lang.ref.WeakReference

class b(webview: WebView) : a {
    private val webViewRef = WeakReference(webview)

    override fun addJavascriptInterface(obj: Any, name: String) {
        webViewRef.get()?.addJavascriptInterface(obj, name)
    }

    override fun loadUrl(url: String) {
        webViewRef.get()?.loadUrl(url)
    }

    override fun a(script: String, callback: Any?) {
        // Only a ValueCallback is passed on to receive the script result; any other value,
        // including null, evaluates the script with no callback.
        if (callback is ValueCallback<*>) {
            @Suppress("UNCHECKED_CAST")
            val typedCallback = callback as ValueCallback<String>
            webViewRef.get()?.evaluateJavascript(script, typedCallback)
        } else {
            webViewRef.get()?.evaluateJavascript(script, null)
        }
    }

    override fun getUrl(): String? {
        return webViewRef.get()?.url
    }

    override fun getActivity(): Activity? {
        // Null when the view is gone or its context is not an Activity.
        return webViewRef.get()?.context as? Activity
    }

    // 获取原始 WebView 对象
    fun c(): WebView? {
        return webViewRef.get()
    }
}
