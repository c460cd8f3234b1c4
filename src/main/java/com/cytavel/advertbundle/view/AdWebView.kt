/*
 * WebView for ad pages that configures itself when constructed: transparent background, chrome and
 * view clients, a download handler and web settings. Before the WebView loads a URL,
 * MyWebViewClient asks clientListener.isSchemeUrl, which routes non-web URLs to other apps through
 * configScheme; a true result means the URL was handled here. Page events are passed on to an
 * optional AdWebClientListener. Each loadUrl registers a local login/logout receiver that reloads
 * the page. onDestroy unregisters it and tears the view down.
 */
package com.cytavel.advertbundle.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalbelio.hybrid.HybridManager
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.bundlelibrary.web.WebConfig
import com.cytavel.bundlelibrary.web.client.MyWebClient
import com.cytavel.bundlelibrary.web.client.MyWebViewClient
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.ScreenUtils
import com.cytavel.router.DeepLinkHelper
import java.util.Locale

class AdWebView : WebView, LoginOrOutReceiver.OnLoginOrOutListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Optional, and only one at a time; while it is null, page events are dropped.
     */
    private var mWebClientListener: AdWebClientListener? = null

    /**
     * Lazy, so the same receiver instance is used by every register and unregister call.
     */
    private val loginOrOutReceiver: LoginOrOutReceiver by lazy {
        LoginOrOutReceiver()
    }

    interface AdWebClientListener{
        fun onLoadingSuccess(view: WebView, url: String)
        fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)
        fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)
        fun onPageLoading(view: WebView, url: String)
        fun onLoadingUrl(url: String)
        fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)
    }


    /**
     * Bridges MyWebViewClient callbacks to configScheme and to the outer listener.
     */
    private val clientListener = object : MyWebViewClient.WebClientListener {

        override fun isSchemeUrl(url: String): Boolean {
            return configScheme(url)
        }

        override fun onLoadingSuccess(view: WebView, url: String) {
            mWebClientListener?.onLoadingSuccess(view, url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // The page is stopped and stepped back one history entry, when one exists, before the
            // listener is told.
            stopLoading()
            if (canGoBack()) {
                goBack()
            }
            mWebClientListener?.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * 6.0 才用得着
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            mWebClientListener?.onReceivedError(view, request, error)
        }

        override fun onPageLoading(view: WebView, url: String) {
            mWebClientListener?.onPageLoading(view, url)
        }

        override fun onLoadingUrl(url: String) {
            mWebClientListener?.onLoadingUrl(url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            mWebClientListener?.onPageStarted(view, url, favicon)
        }
    }

    private fun configScheme(url: String): Boolean {
        if (url.isNotEmpty()) {
            if (url.startsWith("marketing://")) {
                try {
                    val split = url.split("url=")
                    if (split.size > 1) {
                        WebStarter.with(context).setUrl(split[1]).start()
                    }
                    return true
                } catch (e: Exception) {
                    Logger.debugWithThrowable("open scheme error!", e)
                }
            }
            // The result follows the launch: false if startActivity throws, for example when no
            // app handles the link.
            if (url.startsWith("cytavel://")) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    Logger.debugWithThrowable("open scheme error!", e)
                    return false
                }

            }

            //跳转打电话
            if (url.startsWith("tel:")) {
                // True is returned even if the dialer fails to start, so the WebView never tries
                // to load a tel: URL.
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.debugWithThrowable("open scheme error!", e)
                }
                return true
            }
            //微信
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("androidamap://")) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    Logger.debugWithThrowable("open scheme error!", e)
                    return true
                }

            }
            //其他app都在这里
            return openOtherApp(url)
        }
        return false
    }

    /**
     * Downloads are passed to an external VIEW intent rather than saved by the view; failures are
     * only printed.
     */
    private val downloadListener = DownloadListener { url, _, _, _, _ ->
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        init()
    }

    private fun init() {
        // A transparent color plus alpha 0 lets the content behind the view show through.
        setBackground(ColorDrawable(0))
        getBackground().setAlpha(0)
        setLayoutParams(RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))
        setDownloadListener(downloadListener)
        // The chrome client receives null and the screen width as its arguments.
        setWebChromeClient(MyWebClient(null, ScreenUtils.getScreenWidth(context)))
        setWebViewClient(MyWebViewClient().apply {
            setWebClientListener(clientListener)
        })
        initWebSetting()
    }

    private fun initWebSetting() {

        // Remote debugging is enabled only when WebConfig.isDebug is set.
        if (WebConfig.isDebug){
            WebView.setWebContentsDebuggingEnabled(true)
        }

        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        getSettings().domStorageEnabled = true
        val dir = context.cacheDir
        val cacheDirPath = dir.absolutePath
        // The app cache is placed under the context's cache directory.
        getSettings().setAppCachePath(cacheDirPath)
        getSettings().allowFileAccess = true
        getSettings().setAppCacheEnabled(true)
        getSettings().setGeolocationEnabled(true)

        getSettings().let {
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
            it.setSupportZoom(true)
            it.builtInZoomControls = true
            it.displayZoomControls = false
            it.javaScriptEnabled = true
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            it.javaScriptCanOpenWindowsAutomatically = true
            it.setNeedInitialFocus(false)
            val settings = getSettings()
            val userAgentString = settings.userAgentString
            // AppUtils.getUserAgent is appended to whatever user agent the settings hold at the
            // time of the call.
            it.userAgentString = userAgentString + AppUtils.getUserAgent(context)
        }

    }
    /**
     * Schemes already launched by openOtherApp; each one is launched at most once for the life of
     * this view.
     */
    private val openScheme = arrayListOf<String>()

    private fun openOtherApp(url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (scheme != null &&
                    TextUtils.equals(scheme, "https").not() &&
                    TextUtils.equals(scheme, "http").not()) {

                // 未注册或已打开过的 scheme 不再跳转，但仍视为已处理
                if (DeepLinkHelper.isRegisteredScheme(scheme.lowercase(Locale.getDefault())) &&
                        openScheme.contains(scheme).not()) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    // Resolving first means startActivity is only called when at least one
                    // activity matches the intent.
                    val resolveInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    val size = resolveInfoList?.size ?: 0
                    if (size > 0) {
                        openScheme.add(scheme)
                        context.startActivity(intent)
                        return true
                    }
                    return false
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun registerLoginOrOutReceiver() {
        loginOrOutReceiver.setListener(this)
        // Registered on every loadUrl call with the same receiver instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            loginOrOutReceiver, IntentFilter("com.cytavel.login.action"))
    }

    private fun unregisterLoginOrOutReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginOrOutReceiver)
    }

    fun initHybrid(activity: Activity, hybridHost: Any?) {
        // Attaches HybridManager to this view for the given Activity, under the name
        // "AppFunctions".
        HybridManager().init(activity, hybridHost, this, "AppFunctions")
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // The receiver is registered only after the URL is handed to the WebView.
        registerLoginOrOutReceiver()
    }

    /**
     * The receiver is unregistered first so that a login or logout broadcast cannot reload the
     * view after it is destroyed. destroy() runs last, and any exception along the way is only
     * logged.
     */
    fun onDestroy() {
        try {
            unregisterLoginOrOutReceiver()
            removeAllViews()
            stopLoading()
            getSettings().javaScriptEnabled = false
            tag = null
            clearHistory()
            destroy()
        } catch (e: Exception) {
            Logger.debugWithThrowable("web  destory error!", e)
        }
    }

    override fun onLoginSuccess() {
        // Settings are re-applied, including the user agent suffix, before the page is reloaded.
        initWebSetting()
        reload()
    }

    override fun onLogoutSuccess() {
        reload()
    }

    fun setWebClientListener(mWebClientListener: AdWebClientListener) {
        // Replaces any listener set earlier.
        this.mWebClientListener = mWebClientListener
    }
}
