/*
 * Swaps the container's error page for a bundled refresh-only HTML page when the page's start
 * params ask for it. enableShowErrorPage gates the switch, errorPageCallback loads the bundled
 * page into the failed web view, and the populate hooks supply nothing.
 */
package com.cytavel.bifrost.provider

import android.os.Bundle
import android.view.View
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.h5container.api.H5Page
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager
import com.alipay.mobile.nebula.provider.MPH5ErrorPageView
import com.alipay.mobile.nebula.webview.APWebView
import com.hello.pet.R

class BifrostMPH5ErrorPageProvider : MPH5ErrorPageView {

    override fun enableShowErrorPage(
        h5page: H5Page?,
        apwebview: APWebView?,
        url: String?,
        code: Int,
        desc: String?,
        msg: String?,
        bundle: Bundle?,
        extObj: Any?
    ): Boolean {
        //0 默认
        val type = h5page?.getParams()?.getString("bifrost_h5_error_page_type") ?: "0"
        // A missing page, params or key gives "0", so the custom page is off by default; any other
        // string, such as "1", turns it on.
        return type != "0"
    }

    override fun errorPageCallback(
        h5page: H5Page?,
        apwebview: APWebView?,
        url: String?,
        code: Int,
        desc: String?,
        msg: String?,
        bundle: Bundle?,
        extObj: Any?
    ) {
        val context = LauncherApplicationAgent.getInstance().getApplicationContext()
        val html = H5ResourceManager.readRawFromResource(R.raw.bifrost_h5_page_error_refresh_only, context.resources)
        // The failed URL is both the base URL, against which relative references in the HTML
        // resolve, and the history URL.
        apwebview?.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
    }

    /**
     * Together with usePopulateErrorPage returning false, this hook supplies no error page HTML.
     */
    override fun populateErrorPage(webview: View?, s: String?, errorCode: Int, errorDesc: String?): String? {
        return null
    }

    override fun usePopulateErrorPage(webview: View?, url: String?, statusCode: Int, desc: String?, bundle: Bundle?, type: Int): Boolean {
        return false
    }
}
