package com.cytavel.bundlelibrary.web

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import com.cytavel.bundlelibrary.business.view.TopBar
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

    @Test
    fun aPagesImageInputOffersTheAlbumAndACameraWithAFileToWriteTo() {
        // FileProvider keeps the folders of the first test that asked for them, and each test has folders of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", "https://h5.test/pet/upload")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = activity.fragment.webView
        val imageInput = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent(): Intent? = null
        }

        assertTrue(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { }, imageInput))

        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        assertEquals("content", output?.scheme)
        assertEquals("com.hello.pet", output?.authority)
    }
}
