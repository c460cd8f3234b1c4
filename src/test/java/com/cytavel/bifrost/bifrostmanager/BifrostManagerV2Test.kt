package com.cytavel.bifrost.bifrostmanager

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService
import com.alibaba.fastjson.JSONObject
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.config.MriverConfig
import com.mpaas.mriver.integration.proxy.MriverExecutorService
import com.mpaas.mriver.jsapi.JsApiTestSupport.call
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import com.mpaas.mriver.jsapi.JsApiTestSupport.withServer
import com.sun.net.httpserver.HttpHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The host configures the mini-program container with its signed-in user, whom the container's
// storage and request marks are kept under; a mini program's request then goes out and is answered.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BifrostManagerV2Test {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
        // the host's container configs (keep-alive on, ...) stay in the process-wide inherent configs
        (MriverConfig::class.java.getDeclaredField("configs").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The container as mriver's init sets it up (its manifest's proxies and bridges), then the
     * host's configuration of it, which the host runs from mriver's init callback.
     */
    private fun hostedContainer() {
        ConfigCenterManager.init(app)
        MRSetupComposer.current().setApplication(app).init()
        startContainer("request")
        RVProxy.set(RVExecutorService::class.java, MriverExecutorService())
        val host = BifrostManagerV2()
        BifrostManagerV2::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(host, app)
        BifrostManagerV2::class.java.getDeclaredMethod("mriverConfig").apply { isAccessible = true }.invoke(host)
    }

    @Test
    fun requestOfAMiniProgramGoesOutUnderTheSignedInUser() {
        DBHelper.init(app)
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().fluentPut("guid", "g-1").fluentPut("token", "t").fluentPut("key", "k").fluentPut("ticket", "x").toString())
        hostedContainer()
        // the guid the app's own accessor gives for the signed-in user
        val signedIn = DBAccessor.getInstance().userAccessor.guid
        assertNotNull(signedIn)
        assertEquals(signedIn, RVProxy.get(RVAccountService::class.java).userId)

        val seen = mutableListOf<String>()
        withServer("/cats/feed" to HttpHandler { exchange ->
            seen += exchange.requestMethod
            val body = "{\"fed\":true}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }) { base ->
            val page = openPage("2021000000000403", Bundle().apply {
                putString("url", "https://pets.example/pages/index.html")
                putString("appId", "2021000000000403")
            })
            val answer = call(page, "request", JSONObject().fluentPut("url", "$base/cats/feed").fluentPut("method", "GET").fluentPut("requestTaskId", 1))

            assertEquals(answer.toJSONString(), 0, answer.getIntValue("error"))
            assertEquals("{\"fed\":true}", answer.getString("data"))
            assertEquals(listOf("GET"), seen)
        }
    }
}
