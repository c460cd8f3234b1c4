package com.alipay.mobile.nebulauc.impl

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.alibaba.ariver.integration.RVInitializer
import com.alibaba.ariver.integration.RVManifest
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.config.MRCustomConfigProxy
import com.mpaas.mriver.uc.MRDefaultUCSetup
import com.sun.net.httpserver.HttpServer
import com.uc.webview.export.WebView
import com.uc.webview.export.extension.UCCore
import com.uc.webview.export.internal.media.MediaElement
import com.uc.webview.export.media.MediaPlayerListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

// Page media on the UC core: once the container's UC setup has the core up, a page's audio element
// gets its player from the container's factory (ExoPlayerImpl when h5_custom_audioplayer is "yes"),
// which loads the source over HTTP, tells the element its duration when prepared and its end.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NebulaMediaPlayerTest {
    private var previousManifest: RVManifest? = null
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ProcessUtils.setAppContext(app)
        MRSetupComposer.current().setApplication(app)
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(MRCustomConfigProxy::class.java, MRCustomConfigProxy { key ->
            if (key == "h5_custom_audioplayer") "YES" else null
        })
        previousManifest = RVInitializer.getProjectManifest()
        val manifest = MriverManifest()
        RVInitializer.setProjectManifest(manifest)
        manifest.proxies.forEach { it.register() }
        val wav = wav(8000, 8000) // one second
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/purr.wav") { exchange ->
            exchange.responseHeaders.add("Content-Type", "audio/wav")
            exchange.sendResponseHeaders(200, wav.size.toLong())
            exchange.responseBody.use { it.write(wav) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        UCCore.setGlobalOption("media_player_factory", null)
        RVProxy.set(MRCustomConfigProxy::class.java, null)
        RVInitializer.setProjectManifest(previousManifest)
        MRSetupComposer.current().setApplication(null)
    }

    @Test
    fun pageAudioPlaysThroughTheContainersExoPlayer() {
        val app = RuntimeEnvironment.getApplication()
        // the hook the UC setup calls once the core is up
        MRDefaultUCSetup().onCoreInited()

        val element = MediaElement(WebView(app), true, "http://127.0.0.1:${server.address.port}/purr.wav")
        assertEquals("mPaaSExoAudioPlayer", element.player.toString())
        waitFor { element.isPrepared || element.hasFailed() }
        assertFalse(element.hasFailed())
        assertEquals(1000, element.duration)

        element.play()
        waitFor { element.isEnded || element.hasFailed() }
        assertTrue(element.isEnded)
        element.release()
    }

    @Test
    fun pageAudioHeadersReachTheServer() {
        val wav = wav(8000, 8000)
        server.createContext("/locked.wav") { exchange ->
            if (exchange.requestHeaders.getFirst("Cookie") != "cat=1") {
                exchange.sendResponseHeaders(403, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "audio/wav")
                exchange.sendResponseHeaders(200, wav.size.toLong())
                exchange.responseBody.use { it.write(wav) }
            }
            exchange.close()
        }
        val messages = Collections.synchronizedList(mutableListOf<String>())
        val player = ExoPlayerImpl(RuntimeEnvironment.getApplication())
        player.setListener(MediaPlayerListener { message, _, _, _ -> messages.add(message) })
        player.execute("setDataSource", 0, 0, arrayOf(null, Uri.parse("http://127.0.0.1:${server.address.port}/locked.wav"),
            hashMapOf("User-Agent" to "pet", "Cookie" to "cat=1")))

        waitFor { "onPrepared" in messages || "onError" in messages }
        assertTrue("onPrepared" in messages)
        player.execute("release", 0, 0, null)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    private fun wav(sampleRate: Int, samples: Int): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            fun le32(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            out.writeBytes("RIFF"); le32(36 + samples * 2); out.writeBytes("WAVE")
            out.writeBytes("fmt "); le32(16); le16(1); le16(1); le32(sampleRate); le32(sampleRate * 2); le16(2); le16(16)
            out.writeBytes("data"); le32(samples * 2)
            for (i in 0 until samples) le16(((Math.sin(i * 0.2) * 8000).toInt()))
        }
        return bytes.toByteArray()
    }
}
