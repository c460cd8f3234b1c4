package com.mpaas.mriver.jsapi.request

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.integration.RVMain
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.proxy.MriverExecutorService
import com.mpaas.mriver.integration.proxy.NebulaEnvironmentService
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// C02 request: a mini program's request goes through the bridge to the request extension, which sends it
// with the page's referer (app id and version in its path) and a form content type for a POST without
// headers, and answers with the status, the body and the response headers.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TinyAppRequestExtensionTest {

    @Before
    fun setUp() {
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVEnvironmentService::class.java, NebulaEnvironmentService())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(RVExecutorService::class.java, MriverExecutorService())
        MriverManifest().bridgeExtensions.filter { it.actions.contains("request") }
            .forEach { BridgeDispatcher.getInstance().register(Class.forName(it.extensionClass), it.scope) }
    }

    private fun call(page: Page, name: String, params: JSONObject): JSONObject {
        var answer: JSONObject? = null
        val done = CountDownLatch(1)
        val context = NativeCallContext.Builder().node(page).name(name).params(params).build()
        DefaultApiContext(page, null).callBridgeApi(context, SendToNativeCallback { result, _ ->
            answer = result
            done.countDown()
        }, false)
        assertTrue("$name answered", done.await(10, TimeUnit.SECONDS))
        return answer!!
    }

    @Test
    fun postReachesTheServerWithTheAppRefererAndItsAnswerComesBack() {
        val seen = mutableMapOf<String, String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/cats/feed") { exchange ->
            seen["method"] = exchange.requestMethod
            seen["body"] = exchange.requestBody.readBytes().decodeToString()
            seen["type"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            seen["referer"] = exchange.requestHeaders.getFirst("Referer") ?: ""
            val body = "{\"fed\":true}".toByteArray()
            exchange.responseHeaders.add("X-Bowl", "full")
            exchange.sendResponseHeaders(201, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            var page: Page? = null
            val start = Bundle().apply {
                putString("url", "https://pets.example/pages/index.html")
                putString("appId", "2021000000000402")
                putString("appVersion", "1.0.3")
            }
            RVMain.createPage(activity, "2021000000000402", true, start, null) { page = it }
            val url = "http://127.0.0.1:${server.address.port}/cats/feed"

            val answer = call(page!!, "request", JSONObject()
                .fluentPut("url", url).fluentPut("method", "POST").fluentPut("data", "cat=mimi&grams=40")
                .fluentPut("requestTaskId", 7))

            assertEquals(answer.toJSONString(), 0, answer.getIntValue("error"))
            assertEquals(201, answer.getIntValue("status"))
            assertEquals("{\"fed\":true}", answer.getString("data"))
            assertEquals("full", answer.getJSONObject("headers").entries.first { it.key.equals("X-Bowl", true) }.value)
            assertEquals("POST", seen["method"])
            assertEquals("cat=mimi&grams=40", seen["body"])
            assertEquals("application/x-www-form-urlencoded", seen["type"])
            assertEquals("https://pets.example/2021000000000402/1.0.3/pages/index.html", seen["referer"])
        } finally {
            server.stop(0)
        }
    }
}
