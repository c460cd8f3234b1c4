package com.cytavel.payservice

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// a page calls the "NewAllPay" service's payWithoutUI and must always hear back
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HybridThirdPayServiceTest {

    @Test
    fun `a model that is not JSON is answered with a failure`() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(page)
        HybridServiceManager(page, HybridActivityHost(page), webView).handle(HyCallEntity().apply {
            classMap = "NewAllPay"
            method = "payWithoutUI"
            params = "not json"
            callbackId = "cb1"
        })
        shadowOf(Looper.getMainLooper()).idle()

        val answer = JSONObject(shadowOf(webView).lastLoadedUrl.removePrefix("javascript:callBack(").removeSuffix(")"))
        assertEquals("cb1", answer.getString("callbackId"))
        assertEquals(-1, answer.getInt("code"))
    }
}
