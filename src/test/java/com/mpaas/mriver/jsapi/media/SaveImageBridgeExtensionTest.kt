package com.mpaas.mriver.jsapi.media

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Environment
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
import com.mpaas.mriver.integration.app.KeepAliveAppContext
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.proxy.NebulaEnvironmentService
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// C02 saveImage: a mini program saves a picture from an address; the save extension fetches it and keeps
// it as an image file in the app's pictures folder, then answers success.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveImageBridgeExtensionTest {

    @Before
    fun setUp() {
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVEnvironmentService::class.java, NebulaEnvironmentService())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        MriverManifest().bridgeExtensions.filter { it.actions.contains("saveImage") }
            .forEach { BridgeDispatcher.getInstance().register(Class.forName(it.extensionClass), it.scope) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun call(page: Page, name: String, params: JSONObject): JSONObject {
        var answer: JSONObject? = null
        val done = CountDownLatch(1)
        val context = NativeCallContext.Builder().node(page).name(name).params(params).build()
        DefaultApiContext(page, null).callBridgeApi(context, SendToNativeCallback { result, _ ->
            answer = result
            done.countDown()
        }, false)
        var waited = 0
        while (!done.await(50, TimeUnit.MILLISECONDS) && waited++ < 200) {
            ShadowLooper.idleMainLooper()
        }
        assertTrue("$name answered", answer != null)
        return answer!!
    }

    @Test
    fun pictureFromAnAddressIsKeptInThePicturesFolder() {
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/cats/mimi.png") { exchange ->
            exchange.sendResponseHeaders(200, picture.size.toLong())
            exchange.responseBody.use { it.write(picture) }
        }
        server.start()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            var page: Page? = null
            RVMain.createPage(activity, "2021000000000404", true,
                Bundle().apply { putString("url", "https://pets.example/index.html") }, null) { page = it }
            page!!.app.bindContext(KeepAliveAppContext(page!!.app, activity))

            val answer = call(page!!, "saveImage", JSONObject()
                .fluentPut("src", "http://127.0.0.1:${server.address.port}/cats/mimi.png")
                .fluentPut("showActionSheet", false).fluentPut("cusHandleResult", true))

            assertEquals("true", answer.getString("success"))
            val folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            val saved = folder.listFiles()!!.filter { it.name.endsWith(".png") }
            assertEquals(1, saved.size)
            assertArrayEquals(picture, saved[0].readBytes())
        } finally {
            server.stop(0)
        }
    }
}
