package com.rentatix.sinan.nps.view

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.cytavel.atlas.application.task.SNInitTask
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import java.util.concurrent.TimeUnit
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

// The route /compass/nps opens the survey of the link's ad; a score and its reasons are saved
// with the link's survey, tag and city.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NPSActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var gateway: LocalGateway
    private val link = Uri.parse("petapp://app.example/compass/nps?adGuid=ad-7&surveyGuid=sv-1&tagId=tg-2&cityCode=021")

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        // the survey's requests are for a signed-in user
        Fetch.init(app, FetchConfig().apply {
            strictMode = false; httpCacheEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token = "t"
                override val userId = "g"
                override val deviceId = ""
            }
        })
        gateway = LocalGateway(BizTypeEnum.PLATFORM.bizType)
        // the start's compass task sets up the survey's gateway client
        SNInitTask(false, "uat").run()
    }

    @After
    fun tearDown() {
        gateway.close()
        ConfigCenterManager.resetInstance()
    }

    private fun next(action: String): JSONObject {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val body = gateway.posted.poll(20, TimeUnit.MILLISECONDS)?.let { JSONObject(it) } ?: continue
            if (body.getString("action") == action) return body
        }
        throw AssertionError("$action was not sent")
    }

    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theSurveyOfTheLinksAdIsShownAndItsScoreSaved() {
        gateway.answersByAction["user.compass.getNpsDetail"] = """{"code":0,"data":{"guid":"tp-1","name":"您会向朋友推荐我们吗","business":"喵娃",
            "recommend":[{"guid":"r1","name":"猫咪可爱"},{"guid":"r2","name":"其他"}],"neutral":[],"notRecommend":[]}}"""
        val page = Robolectric.buildActivity(NPSActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().visible().get()

        assertEquals("ad-7", next("user.compass.getNpsDetail").getString("adGuid"))
        val title = page.findViewById<TextView>(R.id.tv_title)
        idleUntil { title.text.isNotEmpty() }
        assertEquals("您会向朋友推荐我们吗", title.text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.nps_content).visibility)

        page.findViewById<ViewGroup>(R.id.ll_scores).getChildAt(9).performClick()
        assertEquals(2, page.findViewById<GridView>(R.id.gv_cons_reason).adapter.count)
        page.findViewById<View>(R.id.btn_survey_submit).performClick()

        val saved = next("user.compass.saveNpsData")
        assertEquals(9, saved.getInt("point"))
        assertEquals("sv-1", saved.getString("surveyGuid"))
        assertEquals("tg-2", saved.getString("tagId"))
        assertEquals("021", saved.getString("cityCode"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aSurveyThatCannotLoadOffersToLoadAgain() {
        gateway.answersByAction["user.compass.getNpsDetail"] = """{"code":500,"msg":"busy"}"""
        val page = Robolectric.buildActivity(NPSActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().visible().get()
        next("user.compass.getNpsDetail")
        val error = page.findViewById<View>(R.id.nps_err_view)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.nps_content).visibility)

        page.findViewById<View>(R.id.nps_load_again_btn).performClick()
        assertEquals("ad-7", next("user.compass.getNpsDetail").getString("adGuid"))
    }
}
