package com.mpaas.mriver.jsapi.storage

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.jsapi.JsApiTestSupport
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import com.mpaas.mriver.jsapi.JsapiBridgeManifestFactory
import com.mpaas.mriver.integration.config.MriverConfig
import com.mpaas.mriver.resource.api.util.MRAccountUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A mini-program's local storage calls go through the container bridge to the storage
// extension and its per-app database, with the size limits and app-id rules they rest on.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TinyAppStorageBridgeExtensionTest {

    @Before
    fun setUp() {
        startContainer()
        val manifest = JsapiBridgeManifestFactory.getStorageBridgeManifest()
        BridgeDispatcher.getInstance().register(Class.forName(manifest.extensionClass), manifest.scope)
    }

    @After
    fun tearDown() {
        MriverConfig.setConfig("ta_storage_size_config", null)
    }

    private fun startApp(vararg params: Pair<String, String>): App {
        val startParams = Bundle().apply { params.forEach { putString(it.first, it.second) } }
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init(startParams.getString("appId"), startParams, Bundle())
        return app
    }

    private fun call(app: App, name: String, vararg params: Pair<String, Any>): JSONObject =
        JsApiTestSupport.call(app, name, JSONObject().apply { params.forEach { put(it.first, it.second) } })

    @Test
    fun storedValueIsReadBackListedAndRemoved() {
        val app = startApp("appId" to "2021000000000101")
        assertEquals(true, call(app, "setTinyLocalStorage", "key" to "token", "data" to "abc123").getBoolean("success"))
        assertEquals("abc123", call(app, "getTinyLocalStorage", "key" to "token").getString("data"))

        val info = call(app, "getTinyLocalStorageInfo")
        assertEquals(listOf("token"), info.getJSONArray("keys").toJavaList(String::class.java))

        assertEquals(true, call(app, "removeTinyLocalStorage", "key" to "token").getBoolean("success"))
        val gone = call(app, "getTinyLocalStorage", "key" to "token")
        assertFalse(gone.getBoolean("success"))
        assertEquals(11, gone.getIntValue("error"))
    }

    @Test
    fun updatingAKeyKeepsOneValueAndTheSizeOfTheNewOne() {
        val app = startApp("appId" to "2021000000000102")
        call(app, "setTinyLocalStorage", "key" to "k", "data" to "1234567890")
        call(app, "setTinyLocalStorage", "key" to "k", "data" to "12")
        assertEquals("12", call(app, "getTinyLocalStorage", "key" to "k").getString("data"))
        assertEquals(3, TinyAppStorageBridgeExtension.getCurrentStorageSize("2021000000000102", MRAccountUtil.getUserId()))
    }

    @Test
    fun missingParamsAndValuesOverTheConfiguredLimitAreRefused() {
        val app = startApp("appId" to "2021000000000103")
        assertEquals(2, call(app, "setTinyLocalStorage", "key" to "k").getIntValue("error"))
        assertEquals(2, call(app, "setTinyLocalStorage", "data" to "v").getIntValue("error"))

        // the size config is read when an app's extension is created: 1 KB per value for this app
        MriverConfig.setConfig("ta_storage_size_config", """{"2021000000000104":{"single":1}}""")
        val limited = startApp("appId" to "2021000000000104")
        val refused = call(limited, "setTinyLocalStorage", "key" to "k", "data" to "x".repeat(1025))
        assertEquals(14, refused.getIntValue("error"))
        assertEquals(true, call(limited, "setTinyLocalStorage", "key" to "k", "data" to "x".repeat(1024)).getBoolean("success"))
    }

    @Test
    fun subAppsShareTheParentsStorageAndEmbeddedViewsHaveTheirOwn() {
        val parent = startApp("appId" to "2021000000000105")
        call(parent, "setTinyLocalStorage", "key" to "shared", "data" to "p")

        val child = startApp("appId" to "2021000000000199", "parentAppId" to "2021000000000105")
        assertEquals("p", call(child, "getTinyLocalStorage", "key" to "shared").getString("data"))

        val embedded = startApp("appId" to "2021000000000105", "embed_webview_flag" to "view1")
        assertEquals(11, call(embedded, "getTinyLocalStorage", "key" to "shared").getIntValue("error"))
    }
}
