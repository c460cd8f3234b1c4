package com.mpaas.mriver.jsapi.network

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
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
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
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

// C02 downloadFile: a mini program's download goes through the bridge to the download extension, which
// fetches the file into the app's temp files and answers with its path and its local-id address; the
// same address again is answered from that file without a second fetch.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloadBridgeExtensionTest {

    @Before
    fun setUp() {
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVEnvironmentService::class.java, NebulaEnvironmentService())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        MriverManifest().bridgeExtensions.filter { it.actions.contains("downloadFile") }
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
    fun downloadedFileIsSavedAndFoundAgainWithoutASecondFetch() {
        val hits = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/cats/notes.txt") { exchange ->
            hits.incrementAndGet()
            val body = "feed at eight".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/plain")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            var page: Page? = null
            RVMain.createPage(activity, "2021000000000401", true,
                Bundle().apply { putString("url", "https://pets.example/index.html") }, null) { page = it }
            val url = "http://127.0.0.1:${server.address.port}/cats/notes.txt"

            val first = call(page!!, "downloadFile", JSONObject().fluentPut("url", url))
            val path = first.getString("tempFilePath")
            assertEquals("feed at eight", File(path).readText())
            assertTrue(first.getString("apFilePath"), first.getString("apFilePath").matches(Regex("https://resource/\\w+\\.text")))

            val again = call(page!!, "downloadFile", JSONObject().fluentPut("url", url))
            assertEquals(path, again.getString("tempFilePath"))
            assertEquals(1, hits.get())
        } finally {
            server.stop(0)
        }
    }
}
