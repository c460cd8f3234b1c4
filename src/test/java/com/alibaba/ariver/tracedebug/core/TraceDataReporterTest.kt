package com.alibaba.ariver.tracedebug.core

import android.app.Application
import android.os.Build
import android.os.Bundle
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.PageNode
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.engine.api.Render
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.resource.api.models.AppInfoModel
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager
import com.alibaba.ariver.tracedebug.extension.ResourceCaptureExtension
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback
import com.alibaba.ariver.websocket.core.WebSocketSession
import com.alibaba.fastjson.JSON
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.DataInputStream
import java.io.OutputStream
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

// Trace debug: trace points sent before the IDE's channel is up are kept and go out, in one message, ahead of
// the first point sent once it is connected (a WebSocket server on 127.0.0.1 stands for the IDE).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TraceDataReporterTest {
    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        WebSocketSession.setClient(OkHttpClient())
        server.close()
    }

    @Test
    fun pointsSentBeforeTheChannelIsUpGoOutFirstInOneMessage() {
        val received = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                acceptUpgrade(input, socket.getOutputStream())
                try {
                    while (true) received.put(readTextFrame(input))
                } catch (e: Exception) { }
            }
        }
        val port = server.localPort
        WebSocketSession.setClient(OkHttpClient.Builder().addInterceptor { chain ->
            val local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()
            chain.proceed(chain.request().newBuilder().url(local).build())
        }.build())
        // the engine's client type (the engine itself is not in the build)
        RVProxy.set(TraceDebugEngine::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(TraceDebugEngine::class.java)) { _, method, _ -> if (method.name == "getClientType") "" else null }
            as TraceDebugEngine)
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000003", Bundle().apply { putString("url", "https://h5.example.invalid/index.html") }, Bundle())
        val reporter = TraceDataReporter(app)

        reporter.sendTraceData("early")
        val connected = CountDownLatch(1)
        val channel = TraceDebugWSChannel(app.appId, object : TraceDebugWSChannelCallback {
            override fun onChannelConnected(id: String) = connected.countDown()
            override fun onConnectClosed(id: String) {}
            override fun onConnectError(id: String, error: Int, errorMessage: String) {}
            override fun onMessage(msg: String) {}
            override fun onMessage(bytes: ByteArray) {}
        })
        channel.connect("wss://channel.online.example/group/connect/C1", HashMap())
        assertTrue(connected.await(5, TimeUnit.SECONDS))
        reporter.setChannel(channel)
        reporter.sendTraceData("late")

        val first = JSON.parseObject(received.poll(5, TimeUnit.SECONDS))
        val second = JSON.parseObject(received.poll(5, TimeUnit.SECONDS))
        assertEquals("traceData", first.getString("type"))
        assertEquals(listOf("early"), first.getJSONArray("data").toJavaList(String::class.java))
        assertEquals(listOf("late"), second.getJSONArray("data").toJavaList(String::class.java))
        channel.close()
    }

    // Trace debug: the engine connects the debugged app to the IDE address it is given as its first page
    // comes in, tells the IDE the app and device at once, and the IDE's "disconnect" ends the session.
    @Test
    fun theEngineTellsTheIdeTheAppOnConnectAndEndsTheSessionOnItsDisconnect() {
        val received = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                val output = socket.getOutputStream()
                acceptUpgrade(input, output)
                received.put(readTextFrame(input))
                val command = "{\"type\":\"disconnect\"}".toByteArray()
                output.write(byteArrayOf(0x81.toByte(), command.size.toByte()) + command)
                output.flush()
                try {
                    while (true) readTextFrame(input)
                } catch (e: Exception) { }
            }
        }
        WebSocketSession.setClient(OkHttpClient())
        val engine = TraceDebugEngineImpl()
        RVProxy.set(TraceDebugEngine::class.java, engine)
        // no app is stored: the app's own model is the one told
        val appInfoManager = RVProxy.get(RVAppInfoManager::class.java, true)
        RVProxy.set(RVAppInfoManager::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(RVAppInfoManager::class.java)) { _, _, _ -> null } as RVAppInfoManager)
        val appId = "2021000000000004"
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init(appId, Bundle().apply {
            putString("url", "https://h5.example.invalid/index.html")
            putString("channelId", "C4")
        }, Bundle())
        app.setData(AppModel::class.java, AppModel().apply {
            appInfoModel = AppInfoModel().apply { setAppId(appId); name = "Demo"; mainUrl = "index.html" }
        })
        val page = PageNode(app, "https://h5.example.invalid/index.html", Bundle(), Bundle())
        page.bindRender(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Render::class.java)) { _, method, _ ->
            if (method.name == "getUserAgent") "TraceDebugTest" else null } as Render)

        engine.forceSetWebSocketAddr("ws://127.0.0.1:${server.localPort}/group/connect/C4")
        engine.install(app, Bundle(), TraceDebugMode.NET_DEBUG)
        engine.init(page)
        RVProxy.set(RVAppInfoManager::class.java, appInfoManager)

        val info = JSON.parseObject(received.poll(5, TimeUnit.SECONDS))
        assertEquals("getDeviceInfo", info.getString("type"))
        assertEquals(appId, info.getJSONObject("data").getString("appId"))
        assertEquals("Demo", info.getJSONObject("data").getString("appName"))
        for (i in 0 until 50) {
            if (!engine.isConnected) break
            Thread.sleep(100)
        }
        assertFalse(engine.isConnected)
    }

    // Trace debug: an app with no model stored, in the app manager or in its own data, still connects, and
    // the IDE is told the device.
    @Test
    fun anAppWithNoModelStillConnectsAndTellsTheIdeTheDevice() {
        val received = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                acceptUpgrade(input, socket.getOutputStream())
                try {
                    while (true) received.put(readTextFrame(input))
                } catch (e: Exception) { }
            }
        }
        WebSocketSession.setClient(OkHttpClient())
        val engine = TraceDebugEngineImpl()
        RVProxy.set(TraceDebugEngine::class.java, engine)
        val appInfoManager = RVProxy.get(RVAppInfoManager::class.java, true)
        RVProxy.set(RVAppInfoManager::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(RVAppInfoManager::class.java)) { _, _, _ -> null } as RVAppInfoManager)
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000006", Bundle().apply {
            putString("url", "https://h5.example.invalid/index.html")
            putString("channelId", "C6")
        }, Bundle())
        val page = PageNode(app, "https://h5.example.invalid/index.html", Bundle(), Bundle())
        page.bindRender(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Render::class.java)) { _, method, _ ->
            if (method.name == "getUserAgent") "TraceDebugTest" else null } as Render)

        engine.forceSetWebSocketAddr("ws://127.0.0.1:${server.localPort}/group/connect/C6")
        engine.install(app, Bundle(), TraceDebugMode.NET_DEBUG)
        try {
            engine.init(page)
        } finally {
            RVProxy.set(RVAppInfoManager::class.java, appInfoManager)
        }

        val info = JSON.parseObject(received.poll(5, TimeUnit.SECONDS))
        assertEquals("getDeviceInfo", info.getString("type"))
        assertEquals(Build.MODEL, info.getJSONObject("data").getString("devModel"))
        engine.uninstall(app)
    }

    // Trace debug: a resource that fails (status above 400) is reported at once and only once, though its
    // finish still comes in after.
    @Test
    fun aFailedResourceIsReportedOnce() {
        var reporter: TraceDataReporter? = null
        RVProxy.set(TraceDebugEngine::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(TraceDebugEngine::class.java)) { _, method, _ ->
                when (method.name) { "getClientType" -> ""; "getReporter" -> reporter; else -> null } }
            as TraceDebugEngine)
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000005", Bundle().apply { putString("url", "https://h5.example.invalid/index.html") }, Bundle())
        val sent = ArrayList<String>()
        reporter = object : TraceDataReporter(app) {
            override fun sendTraceData(str: String) {
                sent.add(str)
            }
        }
        val capture = ResourceCaptureExtension(app, reporter)
        val page = PageNode(app, "https://h5.example.invalid/index.html", Bundle(), Bundle())
        val url = "https://h5.example.invalid/missing.png"

        capture.shouldInterceptRequest(page, url, "GET", HashMap(), 1L)
        capture.onResourceResponse(page, url, 404, HashMap(), 2L)
        capture.onResourceFinishLoad(page, url, 0L, 3L)

        assertEquals(1, sent.size)
        assertTrue(sent[0], sent[0].contains("404"))
    }

    private fun acceptUpgrade(input: DataInputStream, output: OutputStream) {
        val lines = ArrayList<String>()
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) break
            if (c == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                line.setLength(0)
                if (text.isEmpty()) break
                lines.add(text)
            } else {
                line.append(c.toChar())
            }
        }
        val key = lines.first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        output.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        output.flush()
    }

    private fun readTextFrame(input: DataInputStream): String {
        input.readUnsignedByte()
        val second = input.readUnsignedByte()
        var length = (second and 0x7f).toLong()
        if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
        val mask = ByteArray(4).also { if ((second and 0x80) != 0) input.readFully(it) }
        val payload = ByteArray(length.toInt())
        input.readFully(payload)
        for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
        return String(payload)
    }
}
