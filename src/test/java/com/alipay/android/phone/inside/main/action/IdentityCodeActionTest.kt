package com.alipay.android.phone.inside.main.action

import android.app.Application
import android.os.Bundle
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode
import com.alipay.android.phone.inside.framework.service.IInsideService
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback
import com.alipay.android.phone.inside.framework.service.ServiceExecutor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Inside pay code: the identity-code actions ask the barcode plugin's service and report its
// result code (and, for a request, the plugin's code bundle as JSON); a missing plugin is a failure.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdentityCodeActionTest {
    private var received: JSONObject? = null

    private fun plugin(name: String, answer: Bundle) {
        ServiceExecutor.registerService(name, object : IInsideService<JSONObject, Bundle> {
            override fun start(callback: IInsideServiceCallback<Bundle>, params: JSONObject) {
                callback.onComplted(startForResult(params))
            }
            override fun start(params: JSONObject) { startForResult(params) }
            override fun startForResult(params: JSONObject): Bundle {
                received = params
                return answer
            }
        })
    }

    @After
    fun tearDown() {
        ServiceExecutor.unregisterService("BARCODE_PLUGIN_REFRESH_IDENTITY_CODE")
        ServiceExecutor.unregisterService("BARCODE_PLUGIN_REQUEST_IDENTITY_CODE")
    }

    @Test
    fun refreshReportsThePluginsCode() {
        plugin("BARCODE_PLUGIN_REFRESH_IDENTITY_CODE", Bundle().apply { putString("resultCode", "refresh_code_7000") })
        val params = JSONObject().put("bizToken", "t1")
        val result = IdentityCodeRefreshAction().doAction(params)
        assertSame(params, received)
        assertEquals(IdentityCodeRefreshCode.AUTH_INVALID, result.code)
        assertEquals("REFRESH_IDCODE", result.actionName)
    }

    @Test
    fun requestReturnsTheCodeBundleAsJson() {
        val barcode = Bundle().apply { putString("code", "2881"); putInt("ttl", 60) }
        plugin("BARCODE_PLUGIN_REQUEST_IDENTITY_CODE", Bundle().apply {
            putString("resultCode", IdentityCodeRequestCode.SUCCESS.value)
            putBundle("barcode", barcode)
        })
        val result = IdentityCodeRequestAction().doAction(JSONObject())
        assertEquals(IdentityCodeRequestCode.SUCCESS, result.code)
        val json = JSONObject(result.result)
        assertEquals("2881", json.getString("code"))
        assertEquals(60, json.getInt("ttl"))
    }

    @Test
    fun missingPluginFails() {
        val result = IdentityCodeRefreshAction().doAction(JSONObject())
        assertEquals(IdentityCodeRefreshCode.FAILED, result.code)
        assertNull(result.result)
    }
}
