package com.cytavel.hotfix.core

import android.app.Application
import android.app.IntentService
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.apm.matrix.config.APMConfig
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.hotfix.core.Config as HotFixConfig
import com.cytavel.hotfix.server.HelloDataRepo
import com.cytavel.hotfix.utils.HelloHotFixSpManager
import com.cytavel.hotfix.utils.SHAUtil
import com.cytavel.hotfix.utils.newPatchFile
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.SystemUtils
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

/** At boot the app asks the config server for a patch, downloads it, checks its MD5 and keeps it for Tinker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelloHotFixTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    private val actions = LinkedBlockingQueue<String>()
    private val patch = ByteArray(4096) { (it % 241).toByte() }

    // SPHandle and SystemUtils keep the preferences of the first application that asked for them; in the shared
    // sandbox that is an earlier test's, so the consent stored here would not reach the APM's privacy check.
    private fun forgetCachedPreferences() {
        SPHandle::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        SystemUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
    }

    // HelloDataRepo builds its Retrofit and service once per process, on the Fetch client of the first boot that asks
    // (an earlier start's, which signs with the native cipher): each test has them built on its own client, and none stays after it
    private fun forgetTheRepositorysRetrofit() {
        listOf("retrofitLazy", "helloApiServiceLazy").forEach { name ->
            val built = HelloDataRepo::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(HelloDataRepo)
            val build = HelloDataRepo::class.java.getDeclaredMethod("${name}_delegate\$lambda\$0").apply { isAccessible = true }
            built.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(built, { build.invoke(null) })
            built.javaClass.getDeclaredField("_value").apply { isAccessible = true }
                .set(built, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        }
    }

    @Before
    fun setUp() {
        forgetCachedPreferences()
        forgetTheRepositorysRetrofit()
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        // no request signing: its native library does not load on the host
        Fetch.init(app, FetchConfig().apply { strictMode = false })
        SPHandle.getInstance(app, "sp_hello_bike_app").putBoolean("sp_is_user_agree_privacy", true)
        // the APM up, as the start's ApmTask brings it (the crash handler stays the test runner's)
        HuskyAPM.initialize(app, APMConfig.Builder.newBuilder().envTag("dev").enablePageLoad(true).build())
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        val md5 = File(app.cacheDir, "patch-src").apply { writeBytes(patch) }.let { SHAUtil.md5File(it.path) }
        server.createContext("/api") { exchange ->
            val action = JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("action")
            actions.add(action)
            val answer = JSONObject().put("code", 0)
            if (action == "user.mobileconfig.checkHotfix") answer.put("data", JSONObject()
                .put("releaseId", "r-2").put("patchMD5", md5).put("downloadUrl", "$base/patch/r-2.apk"))
            val bytes = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.createContext("/patch") { exchange ->
            exchange.sendResponseHeaders(200, patch.size.toLong())
            exchange.responseBody.use { it.write(patch) }
        }
        server.start()
        HelloHotFix.isInitialized = false
        HelloHotFix.boot(app, HotFixConfig.Builder(true, Props("6.1.0", "u1", "imei-1", "Mi2", "official", arrayOf("GooglePlay"), "61000"))
            .setServerUrl("$base/api/").build())
    }

    @After
    fun tearDown() {
        server.stop(0)
        SPHandle.getInstance(app, "sp_hello_bike_app").remove("sp_is_user_agree_privacy")
        ConfigCenterManager.resetInstance()
        forgetCachedPreferences()
        forgetTheRepositorysRetrofit()
    }

    @Test
    fun bootFetchesThePatchTheServerNamesAndKeepsItOnceItsMd5Matches() {
        val started = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName(started.component!!.className) as Class<IntentService>
        Robolectric.buildIntentService(service, started).create().handleIntent()

        assertEquals("user.mobileconfig.checkHotfix", actions.poll())
        assertArrayEquals(patch, newPatchFile(app).readBytes())
        assertEquals("r-2", HelloHotFixSpManager.getTmpPatchInfo(app).releaseId)
    }
}
