package com.cytavel.h5offline.prerequest

import android.app.Application
import android.os.Bundle
import com.cytavel.h5offline.HBOffline
import com.cytavel.h5offline.OfflineConfig
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A page's pre-requests are sent before it loads, filled from its address, and their answers kept for the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreRequestManagerTest {
    private lateinit var server: HttpServer
    private val received = LinkedBlockingQueue<Pair<String, String>>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/conf") { exchange ->
            received.add(exchange.requestHeaders.getFirst("Accept") to exchange.requestBody.readBytes().decodeToString())
            val answer = """{"code":0}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        HBOffline.init(RuntimeEnvironment.getApplication(), OfflineConfig.Builder().setAppId("test").setEventTracker { _, _, _ -> }.setSkipCleanup(true).build())
        PreRequestManager.setCache(ConcurrentHashMap())
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun preRequestTakesValuesFromThePageAddressAndKeepsTheAnswer() {
        val target = "http://127.0.0.1:${server.address.port}/conf"
        val config = """[{"url":"$target","method":"POST",
            "header":"[{\"key\":\"Accept\",\"value\":\"application/json\"}]",
            "body":"{\"orderId\":\"__url__/orderId\",\"from\":\"h5\"}"}]"""
        val bundle = Bundle().apply {
            putString("url", "https://page.example/h5/index.html?orderId=42&city=021")
            putString(PreRequestManager.PRE_REQUEST_CONFIG_KEY, config)
        }

        PreRequestManager.startPreRequests(bundle, RuntimeEnvironment.getApplication())

        val (accept, body) = received.poll(5, TimeUnit.SECONDS)!!
        assertEquals("application/json", accept)
        val sent = JSONObject(body)
        assertEquals("42", sent.getString("orderId"))
        assertEquals("h5", sent.getString("from"))

        var kept: JSONObject? = null
        for (i in 0 until 50) {
            kept = PreRequestManager.getCache()[target]
            if (kept != null) break
            Thread.sleep(100)
        }
        assertNotNull(kept)
        assertEquals("200", kept!!.getString("statusCode"))
        assertEquals("""{"code":0}""", kept.getString("responseText"))
    }

    @Test
    fun getPreRequestIsSentWithoutBody() {
        val target = "http://localhost:${server.address.port}/conf"
        val config = """[{"url":"$target","method":"GET","header":"[]","body":"{\"from\":\"h5\"}"}]"""
        val bundle = Bundle().apply {
            putString("url", "https://page.example/h5/index.html")
            putString(PreRequestManager.PRE_REQUEST_CONFIG_KEY, config)
        }

        PreRequestManager.startPreRequests(bundle, RuntimeEnvironment.getApplication())

        assertEquals("", received.poll(5, TimeUnit.SECONDS)!!.second)
    }
}
