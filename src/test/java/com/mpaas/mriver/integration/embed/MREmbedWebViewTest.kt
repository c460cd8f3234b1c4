package com.mpaas.mriver.integration.embed

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.alibaba.ariver.app.PageNode
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.integration.RVInitializer
import com.alibaba.ariver.integration.RVMain
import com.alibaba.ariver.integration.RVManifest
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVConfigService
import com.alibaba.ariver.kernel.common.utils.ProcessUtils
import com.alibaba.fastjson.JSONObject
import com.mpaas.mriver.engine.MRRender
import com.mpaas.mriver.integration.MriverManifest
import com.mpaas.mriver.integration.config.MRConfigService
import com.mpaas.mriver.integration.page.MRPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// <web-view> element: a page's NBComponent calls (render, sendMessage, remove) go through the
// bridge to the page's embed view manager; the web-view element embeds a page of its own that loads
// the element's src in its own web view, takes the page's postMessage answers, and ends when removed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MREmbedWebViewTest {
    private var previousManifest: RVManifest? = null

    @Before
    fun setUp() {
        ProcessUtils.setAppContext(RuntimeEnvironment.getApplication())
        RVProxy.set(RVConfigService::class.java, MRConfigService())
        previousManifest = RVInitializer.getProjectManifest()
        val manifest = MriverManifest()
        RVInitializer.setProjectManifest(manifest)
        manifest.proxies.forEach { it.register() }
        manifest.bridgeExtensions.filter { it.actions.contains("NBComponent.render") }
            .forEach { BridgeDispatcher.getInstance().register(Class.forName(it.extensionClass), it.scope) }
    }

    @After
    fun tearDown() {
        RVInitializer.setProjectManifest(previousManifest)
    }

    private fun call(page: Page, name: String, params: String): JSONObject {
        var answer: JSONObject? = null
        val context = NativeCallContext.Builder().node(page).name(name).params(JSONObject.parseObject(params)).build()
        DefaultApiContext(page, null).callBridgeApi(context, SendToNativeCallback { result, _ -> answer = result }, false)
        return answer ?: JSONObject()
    }

    @Test
    fun webViewElementEmbedsAPageThatLoadsItsSrcAndTakesMessages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var created: Page? = null
        RVMain.createPage(activity, "2021000000000301", true,
            Bundle().apply {
                putString("url", "https://pets.example/index.html")
                putString("appId", "2021000000000301")
            }, null) { created = it }
        val page = created as MRPage

        call(page, "NBComponent.render", """{"element":"web1","type":"web-view",
            "props":{"width":320,"height":480},"data":{"src":"https://pets.example/rescue.html"}}""")
        val embedPage = page.embedPage
        assertNotNull(embedPage)
        val embedWebView = (embedPage.render as MRRender).webView.view as WebView
        assertEquals("https://pets.example/rescue.html", shadowOf(embedWebView).lastLoadedUrl)
        assertEquals("web1", embedPage.startParams.getString("element"))
        assertEquals("2021000000000301", embedPage.startParams.getString("parentAppId"))
        // the outer page's back goes to the embedded web view first
        assertTrue(page.interceptorList.isNotEmpty())

        call(page, "NBComponent.sendMessage", """{"element":"web1","actionType":"postMessage",
            "data":{"callback":3,"res":{"name":"Mimi"}}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(embedWebView).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"onToWebViewMessage\""))
        assertTrue(script, script.contains("\"callback\":3") && script.contains("\"name\":\"Mimi\""))

        assertEquals(2, call(page, "NBComponent.sendMessage", """{"element":"web2","actionType":"postMessage"}""")
            .getIntValue("error"))

        call(page, "NBComponent.remove", """{"element":"web1","type":"web-view"}""")
        assertTrue((embedPage as PageNode).isExited)
        assertNull((embedPage.render as MRRender).webView)
        assertEquals(1, page.app.alivePageCount)
    }
}
