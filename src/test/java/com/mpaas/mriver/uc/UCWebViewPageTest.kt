package com.mpaas.mriver.uc

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.model.LoadParams
import com.alibaba.ariver.integration.RVInitializer
import com.alibaba.ariver.integration.RVMain
import com.alibaba.ariver.integration.RVManifest
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alipay.mobile.nebulaucsdk.UcSdkConstants
import com.mpaas.mriver.base.setup.MRSetupComposer
import com.mpaas.mriver.engine.MRRender
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.config.MRCustomConfigProxy
import com.mpaas.mriver.nebula.api.PageStatus
import com.mpaas.mriver.nebula.api.uc.MRUCService
import com.mpaas.mriver.nebula.api.webview.WebViewType
import com.mpaas.mriver.uc.webview.UCWebView
import com.uc.webview.export.WebView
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
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// Mini-program page on the UC web view: the container starts the UC core packaged with the app
// (MRUCService.init: the archive in the native library dir is extracted and set up), the page's
// render then gets a UCWebView, and the container's web client hears the page finish through it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UCWebViewPageTest {
    private var previousManifest: RVManifest? = null
    private var previousLibDir: String? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ProcessUtils.setAppContext(app)
        MRSetupComposer.current().setApplication(app)
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        RVProxy.set(MRCustomConfigProxy::class.java, MRCustomConfigProxy { key ->
            if (key == "h5_webViewConfig") """{"h5_externalWebViewSdkVersion":{"min":21,"max":99}}""" else null
        })
        previousManifest = RVInitializer.getProjectManifest()
        val manifest = MriverManifest()
        RVInitializer.setProjectManifest(manifest)
        manifest.proxies.forEach { it.register() }
        // the app as packaged with the UC core archive
        val libDir = File(app.cacheDir, "native-libs").apply { mkdirs() }
        ZipOutputStream(FileOutputStream(File(libDir, UcSdkConstants.SO_NAME))).use { zip ->
            for (name in listOf("core.jar", "lib/libwebviewuc.so")) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(name.toByteArray())
                zip.closeEntry()
            }
        }
        previousLibDir = app.applicationInfo.nativeLibraryDir
        app.applicationInfo.nativeLibraryDir = libDir.absolutePath
    }

    @After
    fun tearDown() {
        MRUCService.ucReady = false
        WebView.setCoreType(WebView.CORE_TYPE_ANDROID)
        RVProxy.set(MRCustomConfigProxy::class.java, null)
        RVInitializer.setProjectManifest(previousManifest)
        MRSetupComposer.current().setApplication(null)
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = previousLibDir
    }

    @Test
    fun pageRenderedByTheUcWebViewIsFinishedWhenItsPageLoads() {
        assertTrue(MRUCService.getInstance().init(RuntimeEnvironment.getApplication(), true))
        assertTrue(MRUCService.ucReady)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var created: Page? = null
        RVMain.createPage(activity, "2021000000000401", true, Bundle().apply {
            putString("url", "https://pets.example/index.html")
            putString("appId", "2021000000000401")
        }, null) { created = it }
        val render = created!!.render as MRRender
        val ucWebView = render.webView as UCWebView
        assertEquals(WebViewType.THIRD_PARTY, ucWebView.type)
        val core = (ucWebView.view as WebView).coreView as android.webkit.WebView
        assertEquals("https://pets.example/index.html", shadowOf(core).lastLoadedUrl)

        shadowOf(core).performSuccessfulPageLoadClientCallbacks()
        render.load(LoadParams().apply { url = "https://pets.example/pages/adopt.html" })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PageStatus.FINISHED, render.pageStatus)
        assertEquals("https://pets.example/pages/adopt.html", shadowOf(core).lastLoadedUrl)
    }
}
