/*
 * Adapts an H5Page to IBifrostWebViewDelegate by forwarding navigation calls to its web view,
 * skipping them when the web view is null. registerJSBridge creates the HybridControl that
 * onDestory later releases.
 */
package com.cytavel.bifrost.delegate

import android.app.Activity
import android.view.View
import com.alipay.mobile.h5container.api.H5Page
import com.dalbelio.hybrid.control.HybridControl
import com.dalbelio.hybrid.host.HybridActivityHost
import com.cytavel.bifrost.services.IBifrostWebViewDelegate

class BifrostWebViewDelegate(var h5Page: H5Page) : IBifrostWebViewDelegate {

    private var hybridControl: HybridControl? = null

    override fun getContentView(): View = h5Page.contentView

    fun getProgress(progress: Int): Int {
        // Reports the web view's load progress, or 0 when there is no web view.
        return h5Page.getWebView()?.progress ?: 0
    }

    override fun goBack() {
        h5Page.webView?.goBack()
    }

    override fun canGoBack(): Boolean = h5Page.webView?.canGoBack() ?: false

    override fun reload() {
        h5Page.webView?.reload()
    }

    override fun loadUrl(url: String) {
        h5Page.webView?.loadUrl(url)
    }

    override fun onDestory() {
        // Does nothing if registerJSBridge never created a control.
        hybridControl?.let {
            it.onDestroy()
        }
    }

    fun registerJSBridge(activity: Activity?) {
        activity?.run {
            // The control is exposed to page scripts as AppFunctions; a null activity leaves
            // neither a control nor a bridge.
            hybridControl = HybridControl(activity, HybridActivityHost(activity), h5Page.getWebView(), h5Page)
            h5Page.getWebView().addJavascriptInterface(hybridControl, "AppFunctions")
        }
    }

}
