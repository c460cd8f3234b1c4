package com.dalbelio.hybrid

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.carykey.hybrid.annotation.HybridService
import com.cytavel.bundlelibrary.web.hybrid.service.HybridNavBarService
import com.cytavel.bundlelibrary.web.hybrid.service.HybridUserService
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader
import com.dalbelio.hybrid.core.HybridServiceInflater
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HybridServiceManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val manager = HybridServiceManager(activity, HybridActivityHost(activity), webView)

    private fun call(classMap: String, method: String) = manager.handle(HyCallEntity().apply {
        this.classMap = classMap
        this.method = method
        params = "{\"plate\":\"A1\"}"
        callbackId = "cb7"
    })

    private fun answer(): JSONObject? {
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(webView).lastLoadedUrl ?: return null
        return JSONObject(url.removePrefix("javascript:callBack(").removeSuffix(")"))
    }

    @Test
    fun `a page call reaches the named service and its answer comes back to the page`() {
        call("system", "getAppVersion")

        val answer = answer()!!
        assertEquals(0, answer.getInt("code"))
        assertEquals("cb7", answer.getString("callbackId"))
        assertEquals("1.0.0", answer.getJSONObject("data").getString("appVersion"))
    }

    @Test
    fun `an unknown service is answered with the not-exist code`() {
        call("test/none", "echo")

        val answer = answer()!!
        assertEquals(405, answer.getInt("code"))
        assertEquals("cb7", answer.getString("callbackId"))
    }

    @Test
    fun `services of a closed page answer nothing`() {
        call("system", "getAppVersion")
        shadowOf(Looper.getMainLooper()).idle()
        manager.onDestroy()
        webView.loadUrl("about:blank")

        call("system", "getAppVersion")

        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        assertNull(manager.findService("test/none"))
    }

    @Test
    fun `with a name registered twice the services are found through the services registry`() {
        // two services under one name, as the platform table registers "Third": the platform
        // registry then hands out none
        HLPlatformServiceLoader.initialize(activity, true)
        HLPlatformServiceLoader.put(HybridService::class.java, "third-1", "{\"name\":\"Third\"}", HybridUserService::class.java)
        HLPlatformServiceLoader.put(HybridService::class.java, "third-2", "{\"name\":\"Third\"}", HybridNavBarService::class.java)
        val loaded = HybridServiceInflater::class.java.getDeclaredField("serviceMap")
        loaded.isAccessible = true
        (loaded.get(HybridServiceInflater.getInstance()) as MutableMap<*, *>).clear()

        call("system", "getAppVersion")

        assertEquals("1.0.0", answer()!!.getJSONObject("data").getString("appVersion"))
    }
}
