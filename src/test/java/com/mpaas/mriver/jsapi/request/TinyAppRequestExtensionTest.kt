package com.mpaas.mriver.jsapi.request

import android.app.Application
import android.os.Bundle
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.integration.config.MriverConfig
import com.mpaas.mriver.integration.proxy.MriverExecutorService
import com.mpaas.mriver.jsapi.JsApiTestSupport.call
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import com.mpaas.mriver.jsapi.JsApiTestSupport.withServer
import com.sun.net.httpserver.HttpHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Request: a mini program's request goes through the bridge to the request extension, which sends it
// with the page's referer (app id and version in its path) and a form content type for a POST without
// headers, and answers with the status, the body and the response headers.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TinyAppRequestExtensionTest {
    private val accountBefore = RVProxy.get(RVAccountService::class.java)

    @Before
    fun setUp() {
        startContainer("request")
        RVProxy.set(RVExecutorService::class.java, MriverExecutorService())
        // the container's user, as the start sets it (BifrostManagerV2): no one signed in
        RVProxy.set(RVAccountService::class.java, RVAccountService { null })
    }

    @After
    fun tearDown() {
        RVProxy.set(RVAccountService::class.java, accountBefore)
        MriverConfig.setConfig("mr_use_inner_net", null)
        RVProxy.get(RVConfigService::class.java).clearProcessCache()
    }

    @Test
    fun postReachesTheServerWithTheAppRefererAndItsAnswerComesBack() {
        val seen = mutableMapOf<String, String>()
        withServer("/cats/feed" to HttpHandler { exchange ->
            seen["method"] = exchange.requestMethod
            seen["body"] = exchange.requestBody.readBytes().decodeToString()
            seen["type"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            seen["referer"] = exchange.requestHeaders.getFirst("Referer") ?: ""
            val body = "{\"fed\":true}".toByteArray()
            exchange.responseHeaders.add("X-Bowl", "full")
            exchange.sendResponseHeaders(201, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }) { base ->
            val page = openPage("2021000000000402", Bundle().apply {
                putString("url", "https://pets.example/pages/index.html")
                putString("appId", "2021000000000402")
                putString("appVersion", "1.0.3")
            })

            val answer = call(page, "request", JSONObject()
                .fluentPut("url", "$base/cats/feed").fluentPut("method", "POST").fluentPut("data", "cat=mimi&grams=40")
                .fluentPut("requestTaskId", 7))

            assertEquals(answer.toJSONString(), 0, answer.getIntValue("error"))
            assertEquals(201, answer.getIntValue("status"))
            assertEquals("{\"fed\":true}", answer.getString("data"))
            assertEquals("full", answer.getJSONObject("headers").entries.first { it.key.equals("X-Bowl", true) }.value)
            assertEquals("POST", seen["method"])
            assertEquals("cat=mimi&grams=40", seen["body"])
            assertEquals("application/x-www-form-urlencoded", seen["type"])
            assertEquals("https://pets.example/2021000000000402/1.0.3/pages/index.html", seen["referer"])
        }
    }

    @Test
    fun answerCutOffInTheMiddleOfItsBodyIsAnError() {
        // the start sends mini program requests through the inner network stack (BifrostManagerV2)
        MriverConfig.setConfig("mr_use_inner_net", "YES")
        withServer("/cats/menu" to HttpHandler { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.write("{\"dishes\":[\"tuna\",".toByteArray())
            exchange.responseBody.flush()
            // the link drops before the rest of the body is sent
            throw IllegalStateException("connection lost")
        }) { base ->
            val page = openPage("2021000000000404")

            val answer = call(page, "request", JSONObject().fluentPut("url", "$base/cats/menu").fluentPut("requestTaskId", 8))

            assertEquals(answer.toJSONString(), 12, answer.getIntValue("error"))
        }
    }
}
