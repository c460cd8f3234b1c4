/*
 * Hosts a WebView page that loads the URL passed in the launching intent and shows a title. Links
 * with non-web schemes (the app's own scheme, tel:, wallet and map schemes, any other scheme) are
 * sent to outside activities instead of the page. A static callback stored by start is invoked
 * once when the activity is destroyed, then cleared. initView builds the WebView, applies settings
 * and registers the JavaScript bridge before it loads the URL. The client listener switches
 * between the page and an error view as loads fail or finish. Returning to the screen after the
 * first resume closes it.
 */
package com.cytavel.allpay.sign.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.allpay.base.AllPayBaseActivity
import com.cytavel.allpay.sign.web.MyWebClient
import com.cytavel.allpay.sign.web.MyWebViewClient
import com.cytavel.publicbundle.utils.VersionUtils

class PaySchemeWebActivity : AllPayBaseActivity() {

    companion object {
        const val url_extra = "url"

        const val title_extra = "title"

        /**
         * Held in the companion, so it is shared by every instance. A second start replaces the
         * earlier callback, and whichever instance is destroyed first invokes it and clears it.
         */
        private var callBack: CallBack? = null

        fun getCallBack(): CallBack? {
            return callBack
        }

        fun setCallBack(callBack: CallBack?) {
            this.callBack = callBack
        }

        /**
         * 统一入口
         * @param context Context 上下文
         * @param url String 加载地址
         * @param callback CallBack 回调 不能传空
         */
        @JvmStatic
        fun start(context: Context?, url: String, title: String? = "", callback: CallBack) {
            // The callback is stored before launching. If context is null, nothing starts, but the
            // callback stays stored.
            setCallBack(callback)

            val intent = Intent(context, PaySchemeWebActivity::class.java)
            // These literal keys equal url_extra and title_extra, which initView reads back.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }


    interface CallBack {
        /**
         * 支付流程结束
         */
        fun onClose()


    }


    override fun getLayoutId(): Int {
        return R.layout.pay_sign_activity_web
    }

    override fun initView() {
        super.initView()

        // Only a non-null title replaces tvTitle. Page titles reported later by webClient can
        // overwrite it.
        this.intent?.also {
            url = it.getStringExtra(url_extra)
            val title = it.getStringExtra(title_extra)
            title?.also { findViewById<TextView>(R.id.tvTitle).text = title }
        }

        // The order matters: the WebView must exist before settings and the bridge are applied,
        // and all of this happens before loadUrl so the first page already runs with them.
        initWebView()
        initWebSettings()
        addJavascriptBridge()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        webView?.loadUrl(url)
    }

    open fun onReady() {
    }


    /**
     * Set to false on the first onResume. Every later onResume closes the page.
     */
    private var firstResume: Boolean = true
    private var webClient: MyWebClient? = null
    private var webView: WebView? = null
    /**
     * Downloads are not saved in the app. The URL is handed to an ACTION_VIEW activity, and a
     * launch failure is only printed.
     */
    private val downloadListener = DownloadListener { url, _, _, _, _ ->
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildUserAgentSuffix(context: Context): String {
        val appVersion = getAppVersion(context)

        // Appended to the WebView's user agent. For example, version name "3.2.1_uat" yields ";
        // app=easybike; version=3.2.1". A null version renders as "version=null".
        return "; app=easybike; version=$appVersion"
    }

    /**
     * Removes each of the four build suffixes wherever it appears, and returns null when
     * VersionUtils gives null.
     */
    private fun getAppVersion(context: Context): String? {
        var longVersionCode = VersionUtils.getVersionName(context)
        if (longVersionCode != null) {
            longVersionCode = longVersionCode.replace("_dev", "")
            longVersionCode = longVersionCode.replace("_uat", "")
            longVersionCode = longVersionCode.replace("_vuat", "")
            longVersionCode = longVersionCode.replace("_fat", "")
        }
        return longVersionCode
    }

    private var url: String? = null

    private val clientListener = object : MyWebViewClient.WebClientListener {
        override fun shouldInterceptUrl(url: String?): Boolean {
            // The result of handleUrl is passed straight back to MyWebViewClient.
            return handleUrl(url)
        }

        override fun onUrlNavigate(url: String?) {

        }

        override fun onLoadError() {
            // On failure the page stops, steps back if it has history, and is hidden behind the
            // error view. Tapping that view hides it, reapplies the basic settings and reloads.
            webView ?: return
            webView?.stopLoading()
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            }
            webView?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.errorLltView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.errorLltView).setOnClickListener {
                findViewById<LinearLayout>(R.id.errorLltView).visibility = View.GONE
                configureBasicSettings()
                webView?.reload()
            }
        }

        // Any finished load shows the WebView again and hides the error view.
        override fun onPageLoaded(view: WebView?, url: String?) {
            webView?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.errorLltView).visibility = View.GONE
        }

    }


    private fun handleUrl(url: String?): Boolean {
        // Null or empty URLs return false and are left to the WebView.
        if (url == null || TextUtils.isEmpty(url)) {
            return false
        }

        // App-scheme links open an ACTION_VIEW activity and return true. The method returns false
        // only if building or starting the intent throws.
        if (url.startsWith("cytavel://")) {
            try {
                val intentUrl: Intent = Intent()
                intentUrl.action = Intent.ACTION_VIEW
                intentUrl.data = Uri.parse(url)
                intentUrl.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intentUrl)
                // Steps back so the WebView is not left on the page that issued the link.
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                }
                return true
            } catch (e: Exception) {
                return false
            }
        } else if (url.startsWith("tel:")) {
            val parse = Uri.parse(url)
            val intent = Intent(Intent.ACTION_DIAL, parse)
            startActivity(intent)
            return true
        } else if (url.startsWith("weixin://") or
            url.startsWith("alipays://") or
            url.startsWith("androidamap://")
        ) {
            try {
                val intentUrl: Intent = Intent()
                intentUrl.action = Intent.ACTION_VIEW
                intentUrl.data = Uri.parse(url)
                intentUrl.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intentUrl)
            } catch (e: Exception) {
            }

            // Returns true even when no app could be started, so the WebView never loads these
            // schemes.
            return true
        } else {
            return openExternalApp(webView, url)
        }
    }

    private fun openExternalApp(view: WebView?, url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (TextUtils.equals("https", scheme) || TextUtils.equals("http", scheme)) {
                return false
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            var count: Int? = null
            val context = view?.context
            if (context != null) {
                val pm = context.packageManager
                if (pm != null) {
                    val results = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (results != null) {
                        count = results.size
                    }
                }
            }
            val successful = count != null && count > 0
            if (successful && context != null) {
                context.startActivity(intent)
            }
            return successful
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * 初始化控件
     */
    private fun initWebView() {

        // MyWebClient receives the progress view, serves as the chrome client and reports page
        // titles.
        webClient = MyWebClient(findViewById(R.id.progressView))

        // The WebView is created in code with this activity as context and added to fill
        // webLayout. onDestroy detaches it from the same container.
        webView = WebView(this)
        webView!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<RelativeLayout>(R.id.webLayout).addView(webView)

        webView?.setDownloadListener(downloadListener)

        webView?.webChromeClient = (webClient)

        val webViewClient = MyWebViewClient()
        webViewClient.setListener(clientListener)

        webView?.webViewClient = (webViewClient)
        // Empty page titles are ignored, so the existing title stays.
        webClient?.setTitleListener { title ->
            if (!TextUtils.isEmpty(title)) {
                findViewById<TextView>(R.id.tvTitle).text = title
            }
        }
    }

    private fun addJavascriptBridge() {
        // Page script reaches InJavaScriptLocalObj as "AppFunctions". Only its
        // @JavascriptInterface methods are callable.
        webView?.addJavascriptInterface(InJavaScriptLocalObj(), "AppFunctions")
    }


    /**
     * 初始化webview的页面设置
     */
    private fun initWebSettings() {
        configureBasicSettings()
        // Mixed-content mode exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView?.settings?.setDomStorageEnabled(true)
        webView?.settings?.setAppCacheMaxSize(8 * 1024 * 1024L)
        val appCachePath = this@PaySchemeWebActivity.cacheDir
        if (appCachePath != null) {
            webView?.settings?.setAppCachePath(appCachePath.absolutePath)
        }
        // File URLs may load, but pages loaded from them cannot read other files or origins.
        webView?.settings?.setAllowFileAccess(true)
        webView?.settings?.setAllowFileAccessFromFileURLs(false)
        webView?.settings?.setAllowUniversalAccessFromFileURLs(false)
        webView?.settings?.setAppCacheEnabled(true)
        webView?.settings?.setDatabaseEnabled(true)
        webView?.settings?.setGeolocationEnabled(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are set per WebView, from API 21 onward.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }

    }

    /**
     * 基础页面设置
     */
    private fun configureBasicSettings() {
        webView?.settings?.apply {
            setLoadWithOverviewMode(true)
            setUseWideViewPort(true)
            setSupportZoom(true)
            setBuiltInZoomControls(false)
            // The later call decides the value: zoom controls are built in, but the next line
            // hides their on-screen buttons.
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)
            setJavaScriptEnabled(true)
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            setJavaScriptCanOpenWindowsAutomatically(true)
            setNeedInitialFocus(false)
            // Every load goes to the network instead of the cache.
            setCacheMode(WebSettings.LOAD_NO_CACHE)
            setSavePassword(false)

            // Appends the suffix to the current string. Because this method also runs on each
            // error-view tap, every run adds another copy.
            userAgentString = userAgentString + buildUserAgentSuffix(this@PaySchemeWebActivity)
        }
    }

    inner class InJavaScriptLocalObj {
        @JavascriptInterface
        fun getPayStatusById(payStatus: String?) {
        }
    }

    /**
     * The callback fires and is cleared first. Then the WebView is detached, stopped, stripped of
     * JavaScript and history, and destroyed. Any exception is printed so teardown does not crash.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            callBack?.onClose()
            setCallBack(null)

            findViewById<RelativeLayout>(R.id.webLayout).removeAllViews()
            webView?.stopLoading()
            webView?.settings?.javaScriptEnabled = false
            webView?.clearHistory()

            webView?.destroy()
            webView?.removeAllViews()
            webView = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused on every pause, but onResume resumes it only the first time.
        webView?.onPause()
    }

    override fun onRestart() {
        super.onRestart()

        Log.i("PaySchemeWebActivity", "onRestart")
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from an app opened by handleUrl, close the page through
        // onBackPressed.
        if (firstResume) {
            firstResume = false
            webView?.onResume()
        } else {
            //如果再次回到页面，直接关闭网页
            onBackPressed()
        }
    }

}
