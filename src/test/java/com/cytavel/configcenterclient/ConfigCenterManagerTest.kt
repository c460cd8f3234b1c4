package com.cytavel.configcenterclient

import android.app.Application
import android.content.Context
import com.cytavel.gateway.FetchManager
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.FetchProxy
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.cytavel.networking.http.core.Config as FetchConfig

// The config centre fetches a module's items through the gateway client (its answer read by the gateway's own
// converter), stores them and tells the module's listeners
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigCenterManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The config server's answer to the next fetch. */
    @Volatile
    private var serverBody = ""

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val bytes = serverBody.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @Before
    fun setUp() {
        ConfigCenterManager.resetInstance()
        // the updater is one per process and keeps the first configuration it is given, an earlier start's
        DefaultConfigUpdater::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ConfigCenterManager.init(context)
        // the gateway client as NetTask sets it up, without request signing (its native library does not load here)
        Fetch.init(context, FetchConfig().apply { strictMode = false })
        FetchProxy.retrofitCache.remove("platform")
    }

    @After
    fun tearDown() {
        server.stop(0)
        ConfigCenterManager.getInstanceOrThrow().clearAll()
        ConfigCenterManager.resetInstance()
    }

    private fun moduleAnswer(dataVersion: Int, share: String) =
        """{"code":0,"msg":"ok","data":{"Platform":{"moduleCode":"Platform","appVersion":"1.0","dataVersion":$dataVersion,
           "data":[{"keyCode":"share","keyType":"string","keyValue":"$share","actionCode":"update"}]}}}"""

    private fun awaitModule(manager: ConfigCenterManager, update: () -> Unit): Boolean {
        val heard = CountDownLatch(1)
        var changed = false
        update()
        manager.addModuleListener("Platform", object : ModuleConfigListener {
            override fun onConfigChanged() {
                changed = true
                heard.countDown()
            }

            override fun onConfigFailed() = heard.countDown()
        })
        assertTrue("no answer from the config centre", heard.await(10, TimeUnit.SECONDS))
        return changed
    }

    // one test: the updater is one per process and keeps the first configuration it is given
    @Test
    fun fetchedValueIsStoredAChangedValueReachesTheListenerAndARefusalKeepsIt() {
        val manager = ConfigCenterManager.getInstanceOrThrow()
        serverBody = moduleAnswer(1, "wechat")
        assertTrue(awaitModule(manager) {
            manager.configure(Configuration(ClientInfo("app", "Android", "1.0", null, arrayOf("Platform")),
                "http://127.0.0.1:${server.address.port}/api", FetchManager.getInstance().getRetrofitForBizType("platform")))
        })
        assertEquals("wechat", manager.getModuleConfigAccessor("Platform").getString("share", null))
        assertTrue(manager.isModuleUpdated("Platform"))

        serverBody = moduleAnswer(2, "qq")
        assertTrue(awaitModule(manager) { manager.updateModule("Platform") })
        assertEquals("qq", manager.repository.getConfig("Platform", "share"))

        serverBody = """{"code":500,"msg":"busy","data":null}"""
        assertFalse(awaitModule(manager) { manager.updateModule("Platform") })
        assertFalse(manager.isModuleUpdated("Platform"))
        assertEquals("qq", manager.repository.getConfig("Platform", "share"))
    }

    @Test
    fun anAnswerWithNothingNewTellsTheListenerTheModuleIsUpToDate() {
        val manager = ConfigCenterManager.getInstanceOrThrow()
        serverBody = """{"code":0,"msg":"ok","data":null}"""
        assertTrue(awaitModule(manager) {
            manager.configure(Configuration(ClientInfo("app", "Android", "1.0", null, arrayOf("Platform")),
                "http://localhost:${server.address.port}/api", FetchManager.getInstance().getRetrofitForBizType("platform")))
        })
        assertTrue(manager.isModuleUpdated("Platform"))
    }

    @Test
    fun aStoredItemIsCountedUnderItsOwnTypeOnly() {
        val manager = ConfigCenterManager.getInstanceOrThrow()
        serverBody = moduleAnswer(1, "wechat")
        assertTrue(awaitModule(manager) {
            manager.configure(Configuration(ClientInfo("app", "Android", "1.0", null, arrayOf("Platform")),
                "http://127.0.0.1:${server.address.port}/api", FetchManager.getInstance().getRetrofitForBizType("platform")))
        })
        val dao = manager.repository.configCenterDatabase.configItemDao()
        assertEquals(0, dao.countByCodes("Platform", "share", "number"))
        assertEquals(1, dao.countByCodes("Platform", "share", "string"))
    }
}
