package com.cytavel.bundlelibrary.phWeb.behavior

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * webview初始化行为
 */
interface IWebViewInitializer {
    /**
     * 创建webview
     */
    fun createWebView(container: WebView): WebView

    /**
     * 创建webview默认WebViewClient
     */
    fun createWebViewClient(): WebViewClient

    /**
     * 创建webviewChromeClient
     */
    fun createChromeClient(webView: View): WebChromeClient
}
