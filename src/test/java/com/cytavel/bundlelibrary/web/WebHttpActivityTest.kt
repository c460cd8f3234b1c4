package com.cytavel.bundlelibrary.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebHttpActivityTest {

    private fun open(url: String): WebHttpActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebHttpActivity::class.java)
            .putExtra("url", url)
            .putExtra("title", "帮助")
        return Robolectric.buildActivity(WebHttpActivity::class.java, intent).setup().get()
    }

    @Test
    fun pageOfTheUrlLoadsInTheWebView() {
        val activity = open("https://h5.test/help")

        val webLayout = activity.findViewById<RelativeLayout>(R.id.webLayout)
        val webView = webLayout.getChildAt(0) as WebView
        assertEquals("https://h5.test/help", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.topBar).visibility)
    }

    @Test
    fun urlCanHideTheTopBar() {
        val activity = open("https://h5.test/help?hiddenNavigationBar=1")

        assertEquals(View.GONE, activity.findViewById<View>(R.id.topBar).visibility)
    }
}
