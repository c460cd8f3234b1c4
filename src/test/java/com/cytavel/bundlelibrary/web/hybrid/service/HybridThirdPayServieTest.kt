package com.cytavel.bundlelibrary.web.hybrid.service

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.cytavel.allpay.init.AllPayConfig
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.init.SchemePayConfig
import com.cytavel.allpay.paycomponent.model.entity.ThirdPaymentInfoResponse
import com.cytavel.allpay.sign.SignAndGrantActivity
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.HiResponse
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.After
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
import retrofit2.Converter
import retrofit2.Retrofit

// A page asks the web container's "ThirdPay" service to sign an agreement; the service gets the
// sign address from the pay gateway, opens the sign screen, and tells the page the outcome
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HybridThirdPayServieTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val gatewayBodies = LinkedBlockingQueue<String>()

    /** The pay gateway: the test double answers each request with the sign page's address. */
    private fun gateway(): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val sent = Buffer()
            chain.request().body()?.writeTo(sent)
            gatewayBodies.add(sent.readUtf8())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"),
                    """{"code":0,"msg":"ok","data":{"url":"https://sign.test/agreement"}}""")).build()
        }).build()
        val answerType = object : TypeToken<HiResponse<ThirdPaymentInfoResponse>>() {}.type
        val converters = object : Converter.Factory() {
            override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
                Converter<ResponseBody, Any> { body -> Gson().fromJson(body.string(), answerType) }

            override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                              methodAnnotations: Array<Annotation>, retrofit: Retrofit) =
                Converter<Any, okhttp3.RequestBody> { value ->
                    okhttp3.RequestBody.create(MediaType.get("application/json"), Gson().toJson(value))
                }
        }
        return Retrofit.Builder().baseUrl("https://pay.test/").client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(converters).build()
    }

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig())
        DBHelper.init(app)
        DBAccessor.getInstance().userAccessor.setLoginInfo(JSONObject().put("guid", "g1")
            .put("token", "tok1").put("key", "k1").put("ticket", "t1").put("userNewId", "n1").toString())
        InitDataHolder.config = AllPayConfig().apply {
            retrofit = gateway()
            schemePayConfig = SchemePayConfig().apply { schemePath = "testapp://pay" }
        }
    }

    @After
    fun tearDown() {
        InitDataHolder.config = null
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun `a page's sign request opens the sign screen and hears that the agreement is signed`() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(page)
        HybridServiceManager(page, HybridActivityHost(page), webView).handle(HyCallEntity().apply {
            classMap = "ThirdPay"
            method = "aliPayOrSign"
            params = """{"type":"SIGN","serialNumber":"sn-7","thirdCode":"tc-3"}"""
            callbackId = "cb5"
        })

        var signScreen: Intent? = null
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            signScreen = shadowOf(app).nextStartedActivity
            if (signScreen != null) break
            Thread.sleep(10)
        }
        assertTrue(gatewayBodies.poll()!!.let { it.contains("sn-7") && it.contains("tc-3") })
        assertEquals(SignAndGrantActivity::class.java.name, signScreen!!.component!!.className)
        assertEquals("https://sign.test/agreement", signScreen.getStringExtra("signUri"))

        // the sign page returns through the app's sign result address
        val back = Intent(app, SignAndGrantActivity::class.java)
            .setData(Uri.parse("testapp://pay/web_sign_ali?status=NORMAL&code=10000"))
        Robolectric.buildActivity(SignAndGrantActivity::class.java, back).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val answer = JSONObject(shadowOf(webView).lastLoadedUrl.removePrefix("javascript:callBack(").removeSuffix(")"))
        assertEquals(0, answer.getJSONObject("data").getInt("state"))
    }
}
