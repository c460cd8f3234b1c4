package com.cytavel.bundlelibrary.web

import android.content.Intent
import com.cytavel.bundlelibrary.business.view.TopBar
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebActivityTest {

    @Test
    fun pageOfTheUrlLoadsWithTheJsBridge() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "https://h5.test/pet/activity")
            .putExtra("title", "活动")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

        val webView = activity.fragment.webView
        assertEquals("https://h5.test/pet/activity", shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).getJavascriptInterface("AppFunctions"))
        assertEquals("活动", activity.findViewById<TopBar>(R.id.topBar).title.toString())
    }
}
