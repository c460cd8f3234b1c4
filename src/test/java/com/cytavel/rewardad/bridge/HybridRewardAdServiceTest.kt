package com.cytavel.rewardad.bridge

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.gateway.LocalGateway
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.dalbelio.hybrid.HybridServiceManager
import com.dalbelio.hybrid.entity.HyCallEntity
import com.dalbelio.hybrid.host.HybridActivityHost
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A page's reward task (H5 rewardAd.loadRewardTaskAd) orders the task, loads its video and
// answers the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HybridRewardAdServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val page = HybridServiceManager(activity, HybridActivityHost(activity), webView)
    // the reward task's gateway client names its business "MARKETING"
    private val gateway by lazy { LocalGateway("MARKETING") }

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig().apply { strictMode = false; httpCacheEnabled = false })
    }

    @After
    fun tearDown() {
        gateway.close()
        ConfigCenterManager.resetInstance()
    }

    private fun loadRewardTaskAd(): JSONObject {
        page.handle(HyCallEntity().apply {
            classMap = "rewardAd"
            method = "loadRewardTaskAd"
            params = """{"taskCode":"daily_video","sceneNameEn":"task_center","subSceneNameEn":"sign","platform":"1"}"""
            callbackId = "cb9"
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(webView).lastLoadedUrl?.let { return JSONObject(it.removePrefix("javascript:callBack(").removeSuffix(")")) }
            Thread.sleep(20)
        }
        throw AssertionError("the page got no answer")
    }

    @Test
    fun theOrderedTasksVideoIsLoadedAndItsOutcomeAnswersThePage() {
        gateway.answersByAction["mars.task.createOrder"] = """{"code":0,"data":{"orderNo":"o-1","advertType":1,"advertCode":"945123"}}"""

        val answer = loadRewardTaskAd()

        val order = JSONObject(gateway.posted.poll(1, TimeUnit.SECONDS)!!)
        assertEquals("mars.task.createOrder", order.getString("action"))
        assertEquals("daily_video", order.getString("taskCode"))
        assertEquals("task_center", order.getString("sceneNameEn"))
        // no ad network here: the ordered slot's video fails to load, and the page hears so
        assertEquals("cb9", answer.getString("callbackId"))
        assertEquals(-3003, answer.getJSONObject("data").getInt("code"))
    }

    @Test
    fun aRefusedOrderAnswersThePageWithTheGatewaysMessage() {
        gateway.answersByAction["mars.task.createOrder"] = """{"code":1,"msg":"今日已完成"}"""

        val answer = loadRewardTaskAd()

        assertEquals(-1003, answer.getJSONObject("data").getInt("code"))
        assertEquals("今日已完成", answer.getJSONObject("data").getString("message"))
        assertNotNull(gateway.posted.poll())
    }
}
