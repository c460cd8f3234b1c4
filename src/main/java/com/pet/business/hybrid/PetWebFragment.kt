/*
 * A WebFragment that switches to its own WebView settings when its arguments carry a user agent
 * under KEY_USER_AGENT. onCreate stores that value, and initWebSettings reads it: empty defers
 * entirely to the superclass, non-empty applies zoom, JavaScript and layout settings plus the user
 * agent string. If initWebSettings ran before onCreate, userAgent would still be "" and the base
 * path would be taken.
 */
package com.pet.business.hybrid

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import com.cytavel.bundlelibrary.web.WebFragment

class PetWebFragment : WebFragment() {
    private var userAgent: String = ""

    override fun initWebSettings() {
        // With no user agent, only the base settings apply and none of the settings below are set.
        if (TextUtils.isEmpty(userAgent)) {
            super.initWebSettings()
            return
        }
        val webSettings = webView.settings
        //调整图片至适应webview的大小
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true // 缩放至屏幕的大小
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(true)
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.builtInZoomControls = true
        //隐藏原生的缩放控件
        webSettings.displayZoomControls = false
        // 支持JS
        webSettings.javaScriptEnabled = true
        //普通布局
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // 支持通过 JS 打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setNeedInitialFocus(false)
        //不保存密码
        webSettings.savePassword = false
        webSettings.userAgentString = userAgent

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle and a missing key both give "", which selects the base
        // settings path.
        userAgent = arguments?.getString(PetWebActivity.KEY_USER_AGENT)
                ?: ""
    }

    companion object {
        fun newInstance(bundle: Bundle?): PetWebFragment {
            val webFragment = PetWebFragment()
            webFragment.arguments = bundle
            return webFragment
        }
    }
}
