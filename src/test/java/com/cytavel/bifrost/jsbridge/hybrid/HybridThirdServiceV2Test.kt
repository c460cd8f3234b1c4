package com.cytavel.bifrost.jsbridge.hybrid

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.core.HybridServiceInflater
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HybridThirdServiceV2Test {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val manager = HybridServiceManager(activity, HybridActivityHost(activity), webView)

    private fun call(method: String): JSONObject {
        manager.handle(HyCallEntity().apply {
            classMap = "Third"
            this.method = method
            params = "{}"
            callbackId = "cb3"
        })
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(webView).lastLoadedUrl
        return JSONObject(url.removePrefix("javascript:callBack(").removeSuffix(")"))
    }

    @Test
    fun `a page's Third call reaches the bridge's version of the service, which keeps one device id`() {
        // "Third" is registered twice (the web container's service and the bridge's V2 after it):
        // the later one answers
        val loaded = HybridServiceInflater::class.java.getDeclaredField("serviceMap")
        loaded.isAccessible = true
        (loaded.get(HybridServiceInflater.getInstance()) as MutableMap<*, *>).clear()

        val first = call("getDeviceInfo")
        assertTrue(manager.findService("Third") is HybridThirdServiceV2)
        assertEquals(0, first.getInt("code"))
        val id = first.getJSONObject("data").getString("identifier")
        assertEquals(32, id.length)

        assertEquals(id, call("getDeviceInfo").getJSONObject("data").getString("identifier"))
    }
}
