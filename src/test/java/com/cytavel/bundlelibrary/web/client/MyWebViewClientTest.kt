package com.cytavel.bundlelibrary.web.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test

class MyWebViewClientTest {

    @Test
    fun reloadOfAFailedPageReportsItsSuccess() {
        val loaded = mutableListOf<String>()
        val client = MyWebViewClient()
        client.setWebClientListener(object : MyWebViewClient.WebClientListener {
            override fun onPageLoading(view: WebView?, url: String?) = Unit
            override fun onLoadingSuccess(view: WebView?, url: String) {
                loaded.add(url)
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = Unit
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) = Unit
            override fun onLoadingUrl(url: String?) = Unit
            override fun isSchemeUrl(url: String?) = false
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) = Unit
        })
        val url = "https://h5.test/pet/activity"
        client.onPageStarted(null, url, null)
        client.onReceivedError(null, -2, "net::ERR_INTERNET_DISCONNECTED", url)
        client.onPageFinished(null, url)
        client.onPageStarted(null, url, null)
        client.onPageFinished(null, url)

        assertEquals(listOf(url), loaded)
    }
}
