package com.mpaas.mriver.integration.view.menu.state

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy
import com.alibaba.ariver.kernel.api.extension.ExtensionManager
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.fastjson.JSONObject
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.proxy.MRBridgeInterceptProxyImpl
import com.mpaas.mriver.jsapi.JsApiTestSupport.call
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Capsule menu state: a tiny app's location call turns "location" on in the page's menu state, and its
// refusal (no location permission) turns it off again; a state on shows its tip in the menu, and once the
// page closes, its state is gone.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TinyMenuActionStateExtensionTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig())
        startContainer("getCurrentLocation")
        RVProxy.set(RVBridgeInterceptProxy::class.java, MRBridgeInterceptProxyImpl())
        MriverManifest().extensions.filter { it.extensionClass.contains(".menu.state.") }
            .forEach { ExtensionManager.getInstance().extensionRegistry.register(it) }
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun locationCallShowsInTheMenuUntilItFailsAndThePageCloseClearsIt() {
        val page = openPage("2021000000000606", Bundle().apply {
            putString("url", "https://pets.example/index.html")
            putBoolean("isTinyApp", true)
        })
        val point = ExtensionPoint.`as`(TinyAppActionStatePoint::class.java).node(page).create()
        val seen = mutableListOf<String?>()
        point.registerStateListener(page) { seen.add(it?.action) }

        val answer = call(page, "getCurrentLocation", JSONObject().fluentPut("requestType", 0))

        assertEquals(4, answer.getIntValue("error"))
        assertEquals(listOf("location", null), seen)

        point.setActionOn(page, "bluetooth", "connectDevice")
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals(res.getString(com.mpaas.mriver.R.string.mriver_menu_use_bluetooth), point.getCurrentState(page).getTips(res))
        val pageState = ExtensionManager.getInstance()
            .getExtensionByName(page, TinyAppActionStateExtension::class.java.name) as TinyAppActionStatePoint
        page.exit(false)
        assertNull(pageState.getCurrentState(page))
    }
}
