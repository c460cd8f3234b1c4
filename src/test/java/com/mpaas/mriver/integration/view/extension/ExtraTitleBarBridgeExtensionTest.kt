package com.mpaas.mriver.integration.view.extension

import android.app.Application
import android.os.Bundle
import android.os.Looper
import com.alibaba.ariver.app.AppNode
import com.alibaba.ariver.app.PageNode
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The title-bar JS APIs of a mini-program page; hiding the back-to-home button is recorded on
// the page (the menu reads it), and a call without parameters is refused.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtraTitleBarBridgeExtensionTest {
    private lateinit var page: Page

    @Before
    fun setUp() {
        BridgeDispatcher.getInstance().register(ExtraTitleBarBridgeExtension::class.java, Page::class.java)
        val app = AppNode(RVProxy.get(AppManager::class.java))
        app.init("2021000000000201", Bundle(), Bundle())
        page = PageNode(app, "https://2021000000000201.example/index.html#pages/index/index", Bundle(), Bundle())
        app.pushPage(page)
    }

    private fun call(name: String, params: JSONObject?): JSONObject? {
        var answer: JSONObject? = null
        val builder = NativeCallContext.Builder().node(page).name(name)
        if (params != null) {
            builder.params(params)
        }
        DefaultApiContext(page.app, null).callBridgeApi(builder.build(), SendToNativeCallback { result, _ -> answer = result }, false)
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun hidingBackToHomeIsRecordedOnThePage() {
        val answer = call("hideOptionMenuItem", JSONObject().apply { put("name", "backToHome"); put("scope", "single") })
        assertEquals(true, answer?.getBoolean("success"))
        assertEquals(1, page.getIntValue("shouldShowBackHome"))
    }

    @Test
    fun otherItemsAndCallsWithoutParametersLeaveThePageAlone() {
        assertEquals(true, call("hideOptionMenuItem", JSONObject().apply { put("name", "backToHome"); put("scope", "all") })?.getBoolean("success"))
        assertEquals(0, page.getIntValue("shouldShowBackHome"))

        val refused = call("hideOptionMenuItem", null)
        assertEquals(2, refused?.getIntValue("error"))
        assertEquals(0, page.getIntValue("shouldShowBackHome"))
    }
}
