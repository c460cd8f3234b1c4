package com.mpaas.mriver.integration.rpc

import android.app.Application
import android.os.Bundle
import android.os.Looper
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.PageNode
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy
import com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// The tinyRpc JS API sends only the operation types it knows (the config's map, else its own table);
// a call without a type, or with one it doesn't know, is refused before any request is made.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TinyRpcBridgeExtensionTest {
    private lateinit var page: Page

    @Before
    fun setUp() {
        RVProxy.set(AuthenticationProxy::class.java, DefaultAuthenticationProxyImpl())
        BridgeDispatcher.getInstance().register(TinyRpcBridgeExtension::class.java, Page::class.java)
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000301", Bundle(), Bundle())
        page = PageNode(app, "https://2021000000000301.example/index.html#pages/index/index", Bundle(), Bundle())
        app.pushPage(page)
    }

    private fun call(params: JSONObject): JSONObject? {
        var answer: JSONObject? = null
        val done = CountDownLatch(1)
        val call = NativeCallContext.Builder().node(page).name("tinyRpc").params(params).build()
        DefaultApiContext(page.app, null).callBridgeApi(call, SendToNativeCallback { result, _ ->
            answer = result
            done.countDown()
        }, false)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(100, TimeUnit.MILLISECONDS)) break
        }
        return answer
    }

    @Test
    fun callsWithoutAKnownOperationTypeAreRefused() {
        val noType = call(JSONObject())
        assertEquals(2, noType?.getIntValue("error"))
        assertEquals("operationType is null", noType?.getString("errorMessage"))

        val unknown = call(JSONObject().apply { put("type", "no.such.operation") })
        assertEquals(2, unknown?.getIntValue("error"))
        assertEquals("operationType is wrong", unknown?.getString("errorMessage"))
    }
}
