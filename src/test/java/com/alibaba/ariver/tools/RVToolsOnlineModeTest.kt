package com.alibaba.ariver.tools

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.app.api.activity.StartClientBundle
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService
import com.alibaba.ariver.tools.core.RVToolsManager
import com.alibaba.ariver.websocket.core.WebSocketSession
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.config.MriverConfig
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase
import com.mpaas.mriver.integration.proxy.MriverExecutorService
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

// Trace-debug tools: a debug start of a mini-program (link group of the IDE in its start params) opens its
// container, which starts RVTools in online mode: it connects to the IDE's socket (here a WebSocket server on
// this machine: the host's network client routes the link group's socket here) and sends its handshake.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RVToolsOnlineModeTest {
    private lateinit var server: ServerSocket
    private var connectedUrl: String? = null

    @Before
    fun setUp() {
        server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        val port = server.localPort
        WebSocketSession.setClient(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            connectedUrl = request.url().toString()
            val local = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()
            chain.proceed(request.newBuilder().url(local).build())
        }.build())
        // the host's framework is up before any mini-program starts (its task scheduler gives the tools' executors)
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(RVExecutorService::class.java, MriverExecutorService())
        MriverConfig.setConfig("ta_rvtools_global_switch", "true")
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication()).init()
    }

    @After
    fun tearDown() {
        if (RVTools.hasRun()) {
            RVProxy.get(RVToolsManager::class.java).uninstall()
            RVTools.markRunStatus(false)
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        MriverConfig.setConfig("ta_rvtools_global_switch", null)
        WebSocketSession.setClient(OkHttpClient())
        server.close()
    }

    /** Opens the container of a debug start of app 2021000000000003 with the IDE's link group LG1. */
    private fun openDebugStart(): AppNode {
        val application = RuntimeEnvironment.getApplication()
        val params = Bundle().apply {
            putString("url", "https://h5.example.invalid/index.html#pages/index/index")
            putString("nbsn", "DEBUG")
            putString("linkGroup", "LG1")
        }
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000003", params, Bundle())
        val bundle = StartClientBundle().apply {
            appId = app.appId
            startToken = app.startToken
            startParams = app.startParams
            sceneParams = app.sceneParams
        }
        val intent = Intent(application, FragmentKeepAliveBase.SingletonActivity1::class.java)
            .putExtra("ariverStartBundle", bundle)
        Robolectric.buildActivity(FragmentKeepAliveBase.SingletonActivity1::class.java, intent).setup()
        return app
    }

    @Test
    fun debugStartConnectsToTheIdeAndHandshakes() {
        val handshake = CountDownLatch(1)
        var request: JSONObject? = null
        var requestPath: String? = null
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                requestPath = acceptUpgrade(input, socket.getOutputStream())
                request = readMessage(input, "handshake")
                writeTextFrame(socket.getOutputStream(),
                    """{"messageType":"handshake","appId":"2021000000000003","clientInfo":{"ideSession":"s1"}}""")
                handshake.countDown()
                // keep the socket until the test is done
                try { input.read() } catch (e: Exception) { }
            }
        }

        val app = openDebugStart()

        assertTrue(handshake.await(5, TimeUnit.SECONDS))
        assertEquals("https://channel.online.example/group/connect/LG1?scene=devMockTool&roleType=TINYAPP&roleId=LG1",
            connectedUrl)
        assertEquals("/group/connect/LG1?scene=devMockTool&roleType=TINYAPP&roleId=LG1", requestPath)
        assertEquals("handshake", request!!.getString("messageType"))
        assertEquals("2021000000000003", request!!.getString("appId"))
        assertEquals("pages/index/index", request!!.getString("firstScreen"))
        assertEquals("Android", request!!.getJSONObject("phoneInfo").getString("platform"))

        assertTrue(RVTools.hasRun())
        val manager = RVProxy.get(RVToolsManager::class.java)
        assertEquals(app, manager.bindApp)
        assertEquals("s1", manager.context.connectionInfo.clientInfo.getString("ideSession"))
        assertTrue(manager.context.isOnlineMode)
        assertEquals("YES", app.startParams.getString("RVToolsDispatchBlankScreenEvent"))
    }

    @Test
    fun anIdeThatNeverAnswersTheHandshakeLeavesTheToolsOff() {
        val connected = CountDownLatch(1)
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                acceptUpgrade(input, socket.getOutputStream())
                readTextFrame(input)
                connected.countDown()
                try { input.read() } catch (e: Exception) { }
            }
        }

        val app = openDebugStart()

        assertTrue(connected.await(5, TimeUnit.SECONDS))
        assertFalse(RVTools.hasRun())
        assertNull(app.startParams.getString("RVToolsDispatchBlankScreenEvent"))
    }

    @Test
    fun aSwitchTheIdeOverridesIsWhatTheAppReadsAndIsReportedBack() {
        val reported = CountDownLatch(1)
        var report: JSONObject? = null
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val input = DataInputStream(socket.getInputStream())
                val output = socket.getOutputStream()
                acceptUpgrade(input, output)
                readMessage(input, "handshake")
                writeTextFrame(output, """{"messageType":"handshake","appId":"2021000000000003","clientInfo":{}}""")
                writeTextFrame(output, """{"messageType":"switchMock","appId":"2021000000000003","data":{"ta_demo_switch":"on"}}""")
                try {
                    while (report == null) {
                        val message = JSON.parseObject(readTextFrame(input))
                        if (message.getString("messageType") == "switch"
                            && message.getJSONObject("data").getString("key") == "ta_demo_switch") {
                            report = message.getJSONObject("data")
                            reported.countDown()
                        }
                    }
                    input.read()
                } catch (e: Exception) { }
            }
        }
        openDebugStart()
        val configService = RVProxy.get(RVConfigService::class.java)

        var value: String? = null
        val deadline = System.currentTimeMillis() + 3000
        while (value != "on" && System.currentTimeMillis() < deadline) {
            value = configService.getConfig("ta_demo_switch", "off")
            Thread.sleep(50)
        }

        assertEquals("on", value)
        assertTrue(reported.await(5, TimeUnit.SECONDS))
        assertEquals("off", report!!.getString("defaultValue"))
        RVProxy.get(RVToolsManager::class.java).uninstall()
        RVTools.markRunStatus(false)
        assertEquals("off", RVProxy.get(RVConfigService::class.java).getConfig("ta_demo_switch", "off"))
    }

    /** Reads the client's upgrade request and accepts it; gives the request path. */
    private fun acceptUpgrade(input: DataInputStream, output: OutputStream): String {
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
        return lines[0].split(' ')[1]
    }

    /** Reads the client's messages up to the first one of the given type (config reads may be reported before). */
    private fun readMessage(input: DataInputStream, type: String): JSONObject {
        while (true) {
            val message = JSON.parseObject(readTextFrame(input))
            if (message.getString("messageType") == type) return message
        }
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

    private fun writeTextFrame(output: OutputStream, text: String) {
        val payload = text.toByteArray()
        output.write(0x81)
        if (payload.size < 126) {
            output.write(payload.size)
        } else {
            output.write(126)
            output.write(payload.size shr 8)
            output.write(payload.size and 0xff)
        }
        output.write(payload)
        output.flush()
    }
}
