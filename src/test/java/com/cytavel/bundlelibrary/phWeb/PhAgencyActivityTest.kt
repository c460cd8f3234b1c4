package com.cytavel.bundlelibrary.phWeb

import android.content.Intent
import com.cytavel.configcenterclient.ConfigCenterManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhAgencyActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun startedPageLoadsInTheContainerWithTheJsBridge() {
        val intent = PhWebStarter.create(app, "http://h5.test/pet/home")
            .setTitle("宠物之家")
            .putHeader("X-Pet", "1")
            .buildIntent()
        // the starter upgrades the page to https and names no title when none is set
        assertEquals(PhAgencyActivity::class.java.name, intent.component!!.className)
        assertEquals("https://h5.test/pet/home", intent.getStringExtra(PhWebStarter.urlKey))

        val activity = Robolectric.buildActivity(PhAgencyActivity::class.java, intent).setup().get()

        val fragment = activity.supportFragmentManager.fragments.single() as PhWebFragment
        val webView = fragment.webView
        assertEquals("https://h5.test/pet/home", shadowOf(webView).lastLoadedUrl)
        assertEquals("1", shadowOf(webView).lastAdditionalHttpHeaders["X-Pet"])
        assertNotNull(shadowOf(webView).getJavascriptInterface("AppFunctions"))
        assertEquals("https://h5.test/pet/home", activity.getCurrentUrl())
    }

    @Test
    fun backGoesThroughThePageHistoryBeforeClosing() {
        val intent = PhWebStarter.create(app, "https://h5.test/a").buildIntent()
        val activity = Robolectric.buildActivity(PhAgencyActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as PhWebFragment
        fragment.loadUrl2("https://h5.test/b")

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("https://h5.test/a", fragment.getCurrentUrl())

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
