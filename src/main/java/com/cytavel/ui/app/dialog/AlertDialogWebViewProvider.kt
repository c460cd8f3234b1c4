/*
 * Shows a web page as the content of a dialog. The Builder stores the URL, a user-agent suffix and
 * a background colour in this provider's AlertParams. create() builds the dialog with the
 * HMUI_WebDialog style and a fresh provider. createView returns no content when the URL is null;
 * otherwise it inflates the web view layout, configures settings and starts the load.
 * layoutContent runs the base layout first, then paints the container with the chosen colour.
 */
package com.cytavel.ui.app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hello.pet.R

open class AlertDialogWebViewProvider : BaseTopicAndButtonAlertDialogProvider() {

    override fun layoutContent(
        context: Context,
        container: RelativeLayout,
        topic: View?,
        content: View?,
        button: View?,
        closeLoc: View?
    ) {
        super.layoutContent(context, container, topic, content, button, closeLoc)
        // The colour is set after the base layout has run; the default is white.
        container.setBackgroundColor(alertParams10.backgroundColor)
    }

    /**
     * If alertParams holds a different AlertParams type, this cast throws ClassCastException.
     */
    private val alertParams10: AlertParams get() = alertParams as AlertParams

    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {
        var userAgent: String? = null
        var url: String? = null
        var backgroundColor: Int = Color.WHITE
    }

    class Builder(context: Context) :
        BaseTopicAndButtonAlertDialogProvider.Builder(context) {

        init {
            orientation = LinearLayout.HORIZONTAL
        }

        override fun createParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams = AlertParams()

        fun setBackgroundColor(color: Int): Builder {
            (params as AlertParams).backgroundColor = color
            return this
        }

        fun setUserAgent(userAgent: String?): Builder {
            (params as AlertParams).userAgent = userAgent
            return this
        }

        fun setUrl(url: String): Builder {
            (params as AlertParams).url = url
            return this
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(
                getContext(),
                R.style.HMUI_WebDialog,
                AlertDialogWebViewProvider().apply { alertParams = params })
        }
    }

    /**
     * Turns on JavaScript, DOM storage, geolocation and file access. Pinch zoom is on, with the
     * on-screen zoom buttons hidden. Page loads skip the cache, while the app cache is capped at 8
     * * 1024 * 1024 = 8,388,608 bytes under cacheDir.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings(context: Context, webView: WebView, userAgent: String?) {
        val ws = webView.settings
        ws.loadWithOverviewMode = true
        ws.useWideViewPort = true
        ws.setSupportZoom(true)
        ws.builtInZoomControls = true
        ws.displayZoomControls = false
        ws.javaScriptEnabled = true
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.needInitialFocus = false
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        ws.savePassword = false
        ws.domStorageEnabled = true
        ws.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        ws.allowFileAccess = true
        ws.setAppCacheEnabled(true)
        ws.setGeolocationEnabled(true)
        context.cacheDir?.let {
            ws.setAppCachePath(it.absolutePath)
        }
        // The mixed-content mode setting only exists from API 21, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // The suffix is joined straight onto the default agent with no separator added; a null
        // suffix leaves the agent unchanged.
        ws.userAgentString = ws.userAgentString + (userAgent ?: "")
    }

    override fun createView(context: Context): View? {
        // With no URL, no content view is returned.
        if (alertParams10.url == null) {
            return null
        }

        val mWebView =
            LayoutInflater.from(context).inflate(R.layout.layout_hmui_webview_dialog, null)
        val webView = mWebView.findViewById<WebView>(R.id.webView)
        tagView(webView, "tag_content_web_view")
        // A transparent web view lets the container's background colour show through.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = WebViewClient()

        configureWebSettings(context, webView, alertParams10.userAgent)
        // Loading starts only after all settings are applied, so the first request uses them.
        webView.loadUrl(alertParams10.url)

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.TRANSPARENT)
            addView(
                mWebView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

}
