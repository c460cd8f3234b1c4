/*
 * Consumes the back key for an H5 page: it steps back through the web view's history and, when
 * none is left, finishes the hosting Activity.
 */
package com.cytavel.bifrost.provider

import android.app.Activity
import android.view.KeyEvent
import com.alipay.mobile.h5container.api.H5Page
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider

@Deprecated("")
class BifrostH5OnKeyDownProvider : MPH5OnKeyDownProvider {

    override fun needIntercept(h5Page: H5Page?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    override fun onKeyDown(h5Page: H5Page?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null page or web view counts as having no history, so the Activity branch runs.
            val canGoBack = h5Page != null && h5Page.webView != null && h5Page.webView.canGoBack()
            if (canGoBack) {
                h5Page?.getWebView()?.goBack()
            } else {
                val activity = h5Page?.getContext()?.getContext()
                if (activity is Activity) {
                    activity.finish()
                }
            }
            // Returns true for back even when no Activity was found and nothing happened.
            return true
        }
        return false
    }
}
