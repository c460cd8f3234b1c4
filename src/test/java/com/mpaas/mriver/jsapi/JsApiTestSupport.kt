package com.mpaas.mriver.jsapi

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.integration.RVMain
import com.alibaba.ariver.kernel.api.node.Node
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.proxy.NebulaEnvironmentService
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The mriver JS API tests' shared setup: the container's services, the manifest's extensions for the
// actions under test, a mini program's page on an activity, a bridge call that waits for its answer,
// and a local server for the addresses the calls fetch.
object JsApiTestSupport {

    fun startContainer(vararg actions: String) {
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        LauncherApplicationAgent.init(RuntimeEnvironment.getApplication())
        RVProxy.set(RVEnvironmentService::class.java, NebulaEnvironmentService())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        MriverManifest().bridgeExtensions.filter { extension -> actions.any { extension.actions.contains(it) } }
            .forEach { BridgeDispatcher.getInstance().register(Class.forName(it.extensionClass), it.scope) }
    }

    fun openPage(appId: String, start: Bundle = Bundle().apply { putString("url", "https://pets.example/index.html") },
                 activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()): Page {
        var page: Page? = null
        RVMain.createPage(activity, appId, true, start, null) { page = it }
        return page!!
    }

    fun call(node: Node, name: String, params: JSONObject = JSONObject()): JSONObject {
        var answer: JSONObject? = null
        val done = CountDownLatch(1)
        val context = NativeCallContext.Builder().node(node).name(name).params(params).build()
        DefaultApiContext(node, null).callBridgeApi(context, SendToNativeCallback { result, _ ->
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

    /** Serves the routes on 127.0.0.1 while the block runs; the block gets the server's base address. */
    fun withServer(vararg routes: Pair<String, HttpHandler>, block: (String) -> Unit) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        routes.forEach { server.createContext(it.first, it.second) }
        server.start()
        try {
            block("http://127.0.0.1:${server.address.port}")
        } finally {
            server.stop(0)
        }
    }
}
