package com.mpaas.mriver.resource.biz.rpc

import android.app.Application
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.fastjson.JSON
import com.alipay.mobile.common.rpc.RpcFactory
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionExtraData
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceItem
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.resource.api.appinfo.AppReq
import com.mpaas.mriver.resource.biz.appinfo.ResourceNetworkProxyImpl
import com.squareup.wire.Wire
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

// App info over the mPaaS RPC: the container's request for app infos goes to the release service
// through the gateway, and its answer becomes the container's app info records; a failing gateway
// gives an answer that says why instead of app infos.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppBizRpcImplTest {
    private lateinit var server: HttpServer
    private var status = 200
    private var answer = ByteArray(0)
    private var received: UnionResourceRequest? = null

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        MRSetupComposer.current().setApplication(RuntimeEnvironment.getApplication())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/mgw") { exchange ->
            received = Wire().parseFrom(exchange.requestBody.readBytes(), UnionResourceRequest::class.java)
            exchange.sendResponseHeaders(status, if (answer.isEmpty()) -1 else answer.size.toLong())
            if (answer.isNotEmpty()) exchange.responseBody.use { it.write(answer) }
            exchange.close()
        }
        server.start()
        RpcFactory.setGatewayUrl("http://127.0.0.1:${server.address.port}/mgw")
    }

    @After
    fun tearDown() {
        RpcFactory.setGatewayUrl(null)
        server.stop(0)
        MRSetupComposer.current().setApplication(null)
    }

    private fun extra(key: String, value: String) = UnionExtraData().apply { this.key = key; this.value = value }

    @Test
    fun releasedAppBecomesAppInfoRecord() {
        answer = UnionResourceResult().apply {
            success = true
            info = listOf(UnionResourceInfo().apply {
                success = true
                item = listOf(UnionResourceItem().apply {
                    resId = "2021000000000001"
                    resVersion = "1.0.2"
                    fileUrl = "https://cdn.example.invalid/app.amr"
                    resExtraData = listOf(extra("mainurl", "/index.html"), extra("vhost", "http://2021.h5app.example.invalid"),
                            extra("autoinstall", "0"), extra("size", "2048"))
                })
            })
        }.toByteArray()
        val req = AppReq().apply { requestAppIds = mapOf("2021000000000001" to "*") }

        val res = JSON.parseObject(ResourceNetworkProxyImpl().requestPackageInfo(null, req))

        assertEquals("", received!!.resources.single { it.key == "2021000000000001" }.value)
        assertEquals(100, res.getIntValue("resultCode"))
        val app = res.getJSONArray("data").getJSONObject(0)
        assertEquals("2021000000000001", app.getString("app_id"))
        assertEquals("1.0.2", app.getString("version"))
        assertEquals("https://cdn.example.invalid/app.amr", app.getString("package_url"))
        assertEquals("/index.html", app.getString("main_url"))
        assertEquals("https://2021.h5app.example.invalid", app.getString("vhost"))
        assertEquals(0, app.getIntValue("auto_install"))
        assertEquals(2048L, app.getLongValue("size"))
    }

    @Test
    fun refusedOrFailedRequestSaysWhy() {
        answer = UnionResourceResult().apply { success = false; message = "no such product" }.toByteArray()
        val refused = JSON.parseObject(ResourceNetworkProxyImpl().requestPackageInfo(null, AppReq().apply { isRequestAll = true }))
        assertEquals("0", received!!.resources.single { it.key == "nebula-*-all" }.value)
        assertEquals("no such product", refused.getString("rpcFailDes"))
        assertTrue(refused.getJSONArray("data").isEmpty())

        status = 500
        answer = ByteArray(0)
        val failed = JSON.parseObject(ResourceNetworkProxyImpl().requestPackageInfo(null, AppReq()))
        assertNotEquals(100, failed.getIntValue("resultCode"))
        assertTrue(failed.getString("rpcFailDes").contains("500"))
    }
}
