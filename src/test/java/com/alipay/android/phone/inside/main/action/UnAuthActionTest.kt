package com.alipay.android.phone.inside.main.action

import android.app.Application
import android.os.Bundle
import com.alipay.android.phone.inside.api.result.code.LogoutCode
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode
import com.alipay.android.phone.inside.framework.service.IInsideService
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback
import com.alipay.android.phone.inside.framework.service.ServiceExecutor
import com.alipay.android.phone.inside.main.action.provider.ManfLogoutProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Inside pay code: un-auth and logout ask the barcode plugin to unauthorise; only its SUCCESS
// counts, and an open-auth request without user id and token is refused before the plugin is asked.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnAuthActionTest {
    private var received: JSONObject? = null
    private var answer = "SUCCESS"

    @Before
    fun setUp() {
        ServiceExecutor.registerService("BARCODE_PLUGIN_UN_AUTH", object : IInsideService<JSONObject, Bundle> {
            override fun start(callback: IInsideServiceCallback<Bundle>, params: JSONObject) {
                callback.onComplted(startForResult(params))
            }
            override fun start(params: JSONObject) { startForResult(params) }
            override fun startForResult(params: JSONObject): Bundle {
                received = params
                return Bundle().apply { putString("resultCode", answer) }
            }
        })
    }

    @After
    fun tearDown() {
        ServiceExecutor.unregisterService("BARCODE_PLUGIN_UN_AUTH")
    }

    @Test
    fun pluginAnswerDecidesTheCode() {
        val params = JSONObject().put("isOpenAuthLogin", true).put("alipayUserId", "2088").put("authToken", "t")
        assertEquals(PayCodeUnAuthCode.SUCCESS, UnAuthAction().doAction(params).code)
        assertSame(params, received)
        answer = "TIMEOUT"
        assertEquals(PayCodeUnAuthCode.FAILED, UnAuthAction().doAction(params).code)
        assertEquals(LogoutCode.FAILED, ManfLogoutProvider().logout("LOGOUT", params).code)
    }

    @Test
    fun openAuthWithoutTokenIsRefusedBeforeThePlugin() {
        val params = JSONObject().put("isOpenAuthLogin", true).put("alipayUserId", "2088")
        assertEquals(PayCodeUnAuthCode.PARAMS_ILLEGAL, UnAuthAction().doAction(params).code)
        assertEquals(LogoutCode.PARAMS_ILLEGAL, ManfLogoutProvider().logout("LOGOUT", params).code)
        assertNull(received)
    }
}
