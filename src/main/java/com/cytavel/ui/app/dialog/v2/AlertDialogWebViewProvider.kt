/*
 * Shows a web page inside a dialog. The Builder collects a url, a user-agent suffix and a
 * background color into AlertParams, and create wraps a new provider in an HMUIAlertDialog using
 * the HMUI_WebDialog style. createView inflates a layout containing a WebView, applies its
 * settings, starts loading the url and wraps the result in a transparent vertical LinearLayout.
 * layoutContent then paints the root view with the chosen color.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog

open class AlertDialogWebViewProvider : BaseTopicAndButtonAlertDialogProviderV2() {
    private val params: AlertParams
        get() = alertParams as AlertParams

    override fun createView(context: Context): View? {
        // If no url was set, no content view is built.
        if (params.url == null) {
            return null
        }

        val parentView =
            LayoutInflater.from(context).inflate(R.layout.layout_hmui_webview_dialog, null)
        val webView = parentView.findViewById<WebView>(R.id.webView)
        setViewTag(webView, "tag_content_web_view")
        // A color of 0 is fully transparent, so the dialog's root background shows through the
        // page area.
        webView.setBackgroundColor(0)
        webView.webChromeClient = WebChromeClient()
        // With a plain WebViewClient, pages opened from links load inside this WebView instead of
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        // The settings are applied before loadUrl so that they already govern the first load.
        configureWebView(context, webView, params.userAgent)
        webView.loadUrl(params.url)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0)
            addView(
                parentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun layoutContent(
        context: Context,
        rootView: RelativeLayout,
        topView: View?,
        contentView: View?,
        bottomView: View?,
        extraView: View?,
    ) {
        // The color is set after the base layout has run, so it is the last background applied to
        // rootView in this method.
        super.layoutContent(
            context, rootView, topView, contentView, bottomView, extraView)
        rootView.setBackgroundColor(params.backgroundColor)
    }

    private fun configureWebView(
        context: Context,
        webView: WebView,
        userAgent: String?
    ) {
        webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            javaScriptCanOpenWindowsAutomatically = true
            setNeedInitialFocus(false)
            cacheMode = WebSettings.LOAD_NO_CACHE
            savePassword = false
            domStorageEnabled = true
            // 8L * 1024 * 1024 gives a limit of 8 MiB.
            setAppCacheMaxSize(8L * 1024 * 1024)
            allowFileAccess = true
            setAppCacheEnabled(true)
            setGeolocationEnabled(true)
            val dir = context.cacheDir
            // The cache path is set only when the context reports a cache directory.
            if (dir != null) {
                setAppCachePath(dir.absolutePath)
            }
            // mixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip this
            // line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // The suffix is appended directly to the default user agent with no separator, so
            // "X/1" yields "...SafariX/1"; a null suffix leaves the user agent unchanged.
            this.userAgentString = this.userAgentString + (userAgent ?: "")
        }
    }

    class Builder(context: Context) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {
        init {
            setOrientation(LinearLayout.HORIZONTAL)
        }

        fun setUserAgent(userAgent: String?): Builder {
            (alertParams as AlertParams).userAgent = userAgent
            return this
        }

        fun setUrl(url: String): Builder {
            (alertParams as AlertParams).url = url
            return this
        }

        fun setBackgroundColor(@ColorInt backgroundColor: Int): Builder {
            (alertParams as AlertParams).backgroundColor = backgroundColor
            return this
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(
                context, R.style.HMUI_WebDialog, AlertDialogWebViewProvider().also {
                    it.alertParams = alertParams
                }
            )
        }
    }

    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var url: String? = null
        var userAgent: String? = null
        /**
         * If setBackgroundColor is never called, the root view is painted white.
         */
        var backgroundColor: Int = Color.WHITE
    }
}
