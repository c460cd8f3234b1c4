package com.cytavel.h5offline.prerequest

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.dalbelio.hybrid.IWebView
import com.dalbelio.hybrid.JsCallProto
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhAjaxServiceTest {
    @Test
    fun ajaxGetReachesThePageWithItsText() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/list") { exchange ->
            val answer = """{"msg":"two words"}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        val loaded = mutableListOf<String>()
        val view = Proxy.newProxyInstance(IWebView::class.java.classLoader, arrayOf(IWebView::class.java)) { _, method, args ->
            if (method.name == "loadUrl" && args?.size == 1) loaded.add(args[0] as String)
            null
        } as IWebView
        try {
            val url = "http://${InetAddress.getLoopbackAddress().hostName}:${server.address.port}/list"
            val model = JSONObject().put("cache_key", "list").put("xhrId", "x-1").put("url", url)
                .put("method", "GET").put("body", "").put("headers", "{}")
            PhAjaxService().performRequest(JsCallProto(model.toString(), "c-1"), view)

            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                if (loaded.isNotEmpty()) break
                Thread.sleep(100)
            }
        } finally {
            server.stop(0)
        }
        val command = loaded.firstOrNull()
        assertNotNull(command)
        // the page's JS sees the URL-decoded script
        val reply = JSONObject(Uri.decode(command).substringAfter("callback(").substringBeforeLast(");"))
        assertEquals("x-1", reply.getString("xhrId"))
        assertEquals("""{"msg":"two words"}""", reply.getString("responseText"))
    }
}
