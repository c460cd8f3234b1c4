package com.rentatix.sinan.engine

import android.app.Application
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.rentatix.sinan.view.outlink.SNOutLinkView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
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
}
