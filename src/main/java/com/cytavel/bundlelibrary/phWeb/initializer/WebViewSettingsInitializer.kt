/*
 * Applies a fixed set of WebView settings and returns the same WebView: full-size layout params,
 * remote debugging in debug builds, a fit-to-width zoomable layout, and JavaScript that may open
 * windows. It also sets an app-specific user agent suffix, mixed content, DOM storage, an app
 * cache in the context's cache directory, file access and geolocation.
 */
package com.cytavel.bundlelibrary.phWeb.initializer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.web.WebConfig

/**
 * WebView 参数设置
 */
class WebViewSettingsInitializer {

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(context: Context, webView: WebView): WebView {
        // These are RelativeLayout params, filling the parent in both directions.
        webView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        if (WebConfig.isDebug) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val settings = webView.settings
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        // Pinch zoom is on while the on-screen zoom buttons stay hidden.
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.javaScriptCanOpenWindowsAutomatically = true

        settings.setNeedInitialFocus(false)
        settings.savePassword = false


        // Appends to the current agent, so the platform's default string stays first.
        settings.setUserAgentString(settings.userAgentString + AppUtils.getUserAgent(context))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 启用 DOM storage 特性
        settings.domStorageEnabled = true
        // 8 * 1024 * 1024 gives 8,388,608 bytes, an 8 MiB cap.
        settings.setAppCacheMaxSize(8 * 1024 * 1024.toLong())
        settings.setAppCachePath(context.cacheDir.absolutePath)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true) // 开启Application Caches功能
        settings.setGeolocationEnabled(true)
        return webView
    }

}
