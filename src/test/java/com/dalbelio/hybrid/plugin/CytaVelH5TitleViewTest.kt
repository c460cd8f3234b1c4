package com.dalbelio.hybrid.plugin

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.h5container.api.H5Bridge
import com.alipay.mobile.h5container.api.H5Context
import com.alipay.mobile.h5container.api.H5Page
import com.alipay.mobile.h5container.api.H5PageData
import com.alipay.mobile.h5container.api.H5Session
import com.alipay.mobile.nebula.view.H5TitleView
import com.alipay.mobile.nebula.webview.APWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CytaVelH5TitleViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    /** The container's page, as the title bar sees it. */
    private fun page(url: String, params: Bundle) = object : H5Page {
        override fun isTinyApp() = false
        override fun getUrl() = url
        override fun getParams() = params
        override fun getPageData(): H5PageData? = null
        override fun getH5TitleBar(): H5TitleView? = null
        override fun getH5LoadingView(): TextView? = null
        override fun getBridge(): H5Bridge? = null
        override fun getSession(): H5Session? = null
        override fun getContext(): H5Context? = null
        override fun getWebView(): APWebView? = null
        override fun getContentView(): View? = null
        override fun sendEvent(action: String, param: JSONObject?) {
            events += action
        }
    }

    @Test
    fun `the page's title shows trimmed and a back tap goes to the page`() {
        val bar = CytaVelH5TitleView(activity)
        bar.setH5Page(page("https://h5.test/wallet", Bundle().apply { putString("title", " 我的钱包 ") }))

        assertEquals("我的钱包", bar.mainTitleView.text.toString())
        assertEquals(View.VISIBLE, bar.h5TitleBarReLayout.visibility)
        bar.backContainer.performClick()
        assertEquals(listOf("h5ToolbarBack"), events)
    }

    @Test
    fun `an address asking to hide the bar hides it and a link is no title`() {
        val bar = CytaVelH5TitleView(activity)
        bar.setH5Page(page("https://h5.test/a?hideNaviBar=1", Bundle().apply { putString("title", "https://h5.test/a") }))

        assertEquals(View.GONE, bar.h5TitleBarReLayout.visibility)
        assertEquals("", bar.mainTitleView.text.toString())
    }
}
