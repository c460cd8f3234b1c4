package com.rentatix.sinan.engine

import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.rentatix.sinan.view.outlink.SNOutLinkView
import com.rentatix.sinan.view.servicservey.SNServiceSurveyView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class SNTemplateManagerTest {

    private val opened = mutableListOf<String>()

    @Before
    fun setUp() {
        val config = Config.builder()
            .setAppKey("Mi2")
            .setRetrofit(Retrofit.Builder().baseUrl("http://localhost/").client(OkHttpClient()).build())
            .setLinkStarter(SNLinkStarter { _, url -> opened.add(url) })
            .build()
        SNTemplateManager.init4(config)
    }

    @Test
    fun outLinkTemplateShowsItsTitleAndOpensItsLinkOnTap() {
        val json = """{"templateKey":"nps_link_template","title":"来说说骑行体验","linkUrl":"https://survey.example/q/7"}"""
        val context = RuntimeEnvironment.getApplication()

        val view = SNTemplateManager.requireInstance().createTemplateView(context, TemplateModelWrapper(json))

        assertTrue(view is SNOutLinkView)
        val outLink = view as SNOutLinkView
        assertEquals("来说说骑行体验", outLink.findViewById<TextView>(R.id.outlink_title_tv).text.toString())
        // with no listener of its own, a tap opens the link through the host's link starter and hides the card
        outLink.findViewById<View>(R.id.outlinkRootView).performClick()
        assertEquals(listOf("https://survey.example/q/7"), opened)
        assertEquals(View.GONE, outLink.visibility)
    }

    @Test
    fun aTemplateKeyOutsideTheFiveKindsIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        try {
            SNTemplateManager.requireInstance()
                .createTemplateView(context, TemplateModelWrapper("""{"templateKey":"lottery_template"}"""))
            fail("unsupported template was built")
        } catch (e: SNException) {
            assertEquals(TemplatePrepareResult.CODE_UNSUPPORTED, e.code)
        }
    }

    @Test
    fun choosingARateInTheServiceSurveyShowsThatRatesTagsAndAllowsSubmit() {
        val json = """{"templateKey":"service_survey_template","title":"本次服务怎么样","optionList":{
            "dissatisfied":{"optionGuid":"o1","optionName":"不满意","optionTag":[{"tagGuid":"t1","tagName":"车辆脏"},{"tagGuid":"t2","tagName":"找车难"}]},
            "normal":{"optionGuid":"o2","optionName":"一般","optionTag":[{"tagGuid":"t3","tagName":"还行"}]},
            "satisfaction":{"optionGuid":"o3","optionName":"满意","optionTag":[]}}}"""
        val view = SNTemplateManager.requireInstance()
            .createTemplateView(RuntimeEnvironment.getApplication(), TemplateModelWrapper(json)) as SNServiceSurveyView
        val submit = view.findViewById<Button>(R.id.question_submit_btn)
        val tags = view.findViewById<RecyclerView>(R.id.service_survey_option_recycler)
        assertFalse(submit.isEnabled)

        view.findViewById<View>(R.id.rate_bad_view).performClick()

        // the rate's name picks the "dissatisfied" option: its two tags are offered and the survey can be sent
        assertEquals(2, tags.adapter!!.itemCount)
        assertTrue(submit.isEnabled)
    }
}
