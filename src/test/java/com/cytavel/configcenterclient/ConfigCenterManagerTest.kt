package com.cytavel.configcenterclient

import android.app.Application
import android.content.Context
import com.cytavel.configcenterclient.core.ModuleItem
import com.cytavel.networking.http.core.HiResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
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
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// P03: the config centre fetches a module's items from the gateway, stores them and tells the module's listeners
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigCenterManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The gateway's answer to the next config fetch; the test double stands where the server is. */
    @Volatile
    private var serverBody = ""

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), serverBody)).build()
        }).build()
        // the gateway's envelope decoded as the updater reads it: HiResponse<Map<moduleCode, ModuleItem>>
        val hiResponseType = object : TypeToken<HiResponse<MutableMap<String, ModuleItem>>>() {}.type
        val converters = object : Converter.Factory() {
            override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
                Converter<ResponseBody, Any> { body -> Gson().fromJson(body.string(), hiResponseType) }

            override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                              methodAnnotations: Array<Annotation>, retrofit: Retrofit) =
                Converter<Any, okhttp3.RequestBody> { value ->
                    okhttp3.RequestBody.create(MediaType.get("application/json"), Gson().toJson(value))
                }
        }
        Retrofit.Builder().baseUrl("https://config.test/").client(client).addConverterFactory(converters).build()
    }

    @Before
    fun setUp() {
        ConfigCenterManager.resetInstance()
        ConfigCenterManager.init(context)
    }

    @After
    fun tearDown() {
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
                "https://config.test/api", retrofit))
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
}
