package com.mpaas.mriver.integration.keepalive

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.config.MriverConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A mini-program's JS API call goes through the container bridge to the app's own bridge
// extension and comes back; the keep-alive rules read what the call changed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeepAliveJsApiTest {
    private val configKeys = listOf("force_keep_alive", "enable_keep_alive")

    @Before
    fun setUp() {
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        BridgeDispatcher.getInstance().register(KeepAliveBridgeExtension::class.java, App::class.java)
    }

    @After
    fun tearDown() {
        configKeys.forEach { MriverConfig.setConfig(it, null) }
    }

    private fun startApp(startParams: Bundle): App {
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000001", startParams, Bundle())
        return app
    }

    @Test
    fun skipKeepAliveCallRoundTripsAndTurnsKeepAliveOff() {
        val app = startApp(Bundle().apply { putString("mrEnableKeepAlive", "YES") })
        assertTrue(MRKeepAliveUtil.enableKeepAlive(app.startParams))

        var answer: JSONObject? = null
        val call = NativeCallContext.Builder().node(app).name("skipKeepAlive").build()
        DefaultApiContext(app, null).callBridgeApi(call, SendToNativeCallback { result, _ -> answer = result }, false)

        assertEquals(true, answer?.getBoolean("success"))
        assertEquals("NO", app.startParams.getString("mrEnableKeepAlive"))
        assertFalse(MRKeepAliveUtil.enableKeepAlive(app.startParams))
    }

    @Test
    fun keepAliveRulesGoInTheirOrder() {
        // a start's own opt-in counts when no config forces it; the default is off
        assertTrue(MRKeepAliveUtil.enableKeepAlive(Bundle().apply { putString("mrEnableKeepAlive", "yes") }))
        assertFalse(MRKeepAliveUtil.enableKeepAlive(Bundle()))
        assertFalse(MRKeepAliveUtil.enableKeepAlive(null))

        // the global switch applies to starts that say nothing, not to those that opted out
        MriverConfig.setConfig("enable_keep_alive", "YES")
        assertTrue(MRKeepAliveUtil.enableKeepAlive(Bundle()))
        assertFalse(MRKeepAliveUtil.enableKeepAlive(Bundle().apply { putString("mrEnableKeepAlive", "no") }))

        // forcing overrides an opt-out, but never a debug or multi-instance start
        MriverConfig.setConfig("force_keep_alive", "yes")
        assertTrue(MRKeepAliveUtil.enableKeepAlive(Bundle().apply { putString("mrEnableKeepAlive", "no") }))
        assertFalse(MRKeepAliveUtil.enableKeepAlive(Bundle().apply { putString("nbsn", "DEBUG") }))
        assertFalse(MRKeepAliveUtil.enableKeepAlive(Bundle().apply { putString("startMultApp", "YES") }))
    }

    @Test
    fun startParamsCompareOnlyTheKeysThatMatterForReuse() {
        val a = Bundle().apply { putString("onlineHost", "h1"); putString("page", "pages/a") }
        val b = Bundle().apply { putString("onlineHost", "h1"); putString("page", "pages/b") }
        assertTrue(MRKeepAliveUtil.isStartParamsEqual(a, b))
        assertTrue(MRKeepAliveUtil.isStartParamsEqual(null, null))
        assertFalse(MRKeepAliveUtil.isStartParamsEqual(a, null))
        b.putString("appxRouteFramework", "YES")
        assertFalse(MRKeepAliveUtil.isStartParamsEqual(a, b))
    }
}
