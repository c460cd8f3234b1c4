package com.cytavel.bundlelibrary.web.hybrid.service

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.cytavel.networking.crypto.utils.Prefs
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HybridSystemServiceTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val manager = HybridServiceManager(activity, HybridActivityHost(activity), webView)

    @Test
    fun `a page asking for the device fingerprint gets the hash the network layer stored`() {
        Prefs(activity).setFingerprintHash("fp-hash-42")

        manager.handle(HyCallEntity().apply {
            classMap = "SystemUtil"
            method = "getDeviceFingerprintHash"
            params = "{}"
            callbackId = "cb1"
        })
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(webView).lastLoadedUrl!!
        val answer = JSONObject(url.removePrefix("javascript:callBack(").removeSuffix(")"))

        assertEquals("cb1", answer.getString("callbackId"))
        val data = answer.getJSONObject("data")
        assertEquals("fp-hash-42", data.getString("fingerprint-hash"))
        assertFalse(data.has("hello_token"))
    }
}
