/*
 * Injects the hook_ajax_offline.js asset into each page a WebView starts loading, and leaves
 * resource requests alone. The script is read once, at construction. onPageStarted arms the
 * pageLoading flag. The first progress report above 30 disarms it and posts evaluation of the
 * script on the view, and the result of that evaluation is logged.
 */
package com.cytavel.h5offline.prerequest

import android.content.Context
import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytavel.h5offline.interceptor.PhInterceptor
import com.cytavel.publicbundle.logger.Logger
import org.apache.commons.io.IOUtils

class PhAjaxInterceptor(context: Context) : PhInterceptor {
  private var pageLoading = false
  private var hookScript: String? = null

  init {
    val assetManager = context.assets
    // The asset must exist, or open throws and the interceptor cannot be built.
    val inputStream = assetManager.open("hook_ajax_offline.js")
    hookScript = IOUtils.toString(inputStream)
  }

  override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
    Logger.debugTagged("H5Offline", "PhAjaxInterceptor. interceptRequest() url")
    // Returning null lets the WebView load every request itself.
    return null
  }

  override fun onProgressChanged(view: WebView?, newProgress: Int) {
    // Inject the ajax hook script once per page load
    if (newProgress > 30 && pageLoading) {
      Logger.errorTagged("H5Offline", "onProgressChanged. newProgress=$newProgress flag=$pageLoading")
      // The flag is cleared before posting so that later progress updates for the same page do not
      // inject again: progress 40 and then 70 yields one injection.
      pageLoading = false
      view?.post(object : Runnable {
        override fun run() {
          hookScript?.let { view.evaluateJavascript(it, PhAjaxEvalLogger) }
        }
      })
    }
  }

  private object PhAjaxEvalLogger : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
      logEvaluateResult(value)
    }

    private fun logEvaluateResult(s: String?) {
      Logger.errorTagged("H5Offline", "evaluateJavascript:$s")
    }
  }

  override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?, webViewClient: WebViewClient?) {
    pageLoading = true
    Logger.debugTagged("H5Offline", "onPageStart:$s")
  }

  override fun onPageFinished(view: WebView?, s: String?, webViewClient: WebViewClient?) {
    Logger.debugTagged("H5Offline", "onPageFinished:$s")
  }
}
