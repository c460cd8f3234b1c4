package com.mpaas.mriver.jsapi

import android.app.Application
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.beehive.compositeui.multilevel.MultilevelSelectActivity
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.mpaas.mriver.jsapi.JsApiTestSupport.openPage
import com.mpaas.mriver.jsapi.JsApiTestSupport.startContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// beehiveMultilevelSelect: a mini program asks for a choice down a tree of items; the select screen
// opens on the first level, a tapped item with a sub-list opens it, and the page gets the names of the
// items tapped on the way down.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiLevelSelectBridgeExtensionTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig())
        startContainer("beehiveMultilevelSelect")
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun namesOfTheItemsTappedDownTheTreeAreTheAnswer() {
        val page = openPage("2021000000000505")
        val list = """[{"name":"Cats","subList":[{"name":"Ragdoll"},{"name":"Sphynx"}]},{"name":"Dogs"}]"""
        var answer: JSONObject? = null
        val context = NativeCallContext.Builder().node(page).name("beehiveMultilevelSelect")
            .params(JSONObject().fluentPut("title", "Breed").fluentPut("list", list)).build()
        DefaultApiContext(page, null).callBridgeApi(context, SendToNativeCallback { result, _ -> answer = result }, false)
        ShadowLooper.idleMainLooper()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(MultilevelSelectActivity::class.java, intent).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val items = content.getChildAt(1) as ListView
        assertEquals(2, items.adapter.count)
        items.performItemClick(null, 0, 0)
        assertNull(answer)
        assertEquals("Sphynx", items.adapter.getItem(1))
        items.performItemClick(null, 1, 1)

        assertEquals(true, answer!!.getBoolean("success"))
        assertEquals("""[{"name":"Cats"},{"name":"Sphynx"}]""", answer!!.getJSONArray("result").toJSONString())
    }
}
