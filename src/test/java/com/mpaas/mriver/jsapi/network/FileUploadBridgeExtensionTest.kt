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
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// C02 uploadFile: a file the mini program holds (here one it downloaded, by its https://resource address)
// goes through the bridge to the upload extension, which posts it as multipart form data with the form
// fields, and answers with the server's status and body.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUploadBridgeExtensionTest {

    @Before
    fun setUp() {
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVEnvironmentService::class.java, NebulaEnvironmentService())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        MriverManifest().bridgeExtensions.filter { it.actions.contains("downloadFile") || it.actions.contains("uploadFile") }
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
    fun heldFileIsPostedAsMultipartWithItsFormFields() {
        val received = mutableMapOf<String, String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/cats/mimi.txt") { exchange ->
            val body = "whiskers: 12".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/album") { exchange ->
            received["type"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            received["body"] = exchange.requestBody.readBytes().decodeToString()
            val body = "stored".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            var page: Page? = null
            RVMain.createPage(activity, "2021000000000403", true,
                Bundle().apply { putString("url", "https://pets.example/index.html") }, null) { page = it }
            val base = "http://127.0.0.1:${server.address.port}"
            val held = call(page!!, "downloadFile", JSONObject().fluentPut("url", "$base/cats/mimi.txt"))
                .getString("apFilePath")

            val answer = call(page!!, "uploadFile", JSONObject()
                .fluentPut("url", "$base/album").fluentPut("filePath", held).fluentPut("name", "photo")
                .fluentPut("uploadTaskId", 3).fluentPut("hideLoading", true)
                .fluentPut("formData", JSONObject().fluentPut("cat", "mimi")))

            assertEquals(true, answer.getBoolean("success"))
            assertEquals(200, answer.getIntValue("statusCode"))
            assertEquals("stored", answer.getString("data"))
            val boundary = received["type"]!!.substringAfter("multipart/form-data; boundary=")
            val body = received["body"]!!
            assertTrue(body, body.startsWith("--$boundary\r\nContent-Disposition: form-data; name=\"cat\"\r\n\r\nmimi\r\n"))
            assertTrue(body, body.contains("Content-Disposition: form-data; name=\"photo\"; filename="))
            assertTrue(body, body.endsWith("\r\n\r\nwhiskers: 12\r\n--$boundary--\r\n"))
        } finally {
            server.stop(0)
        }
    }
}
