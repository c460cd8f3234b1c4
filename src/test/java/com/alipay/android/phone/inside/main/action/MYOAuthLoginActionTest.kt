package com.alipay.android.phone.inside.main.action

import android.app.Application
import android.os.Bundle
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode
import com.alipay.android.phone.inside.framework.service.IInsideService
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback
import com.alipay.android.phone.inside.framework.service.ServiceExecutor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Inside OAuth login: the action reads the signed-in account's auth info, then asks the login
// service with its token and user id; the service's auth code is the result.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MYOAuthLoginActionTest {
    private var sent: Bundle? = null

    private fun service(answer: (Bundle) -> Bundle) = object : IInsideService<Bundle, Bundle> {
        override fun start(callback: IInsideServiceCallback<Bundle>, params: Bundle) {
            callback.onComplted(startForResult(params))
        }
        override fun start(params: Bundle) { startForResult(params) }
        override fun startForResult(params: Bundle): Bundle = answer(params)
    }

    @Before
    fun setUp() {
        ServiceExecutor.registerService("OBTAIN_MC_AUTHINFO_SERVICE", service {
            Bundle().apply { putString("authToken", "t"); putString("alipayUserId", "2088") }
        })
        ServiceExecutor.registerService("MY_OAUTH_LOGIN_SERVICE", service {
            sent = it
            Bundle().apply { putString("resultCode", "RESULT_SUCCESS"); putString("authCode", "c") }
        })
    }

    @After
    fun tearDown() {
        ServiceExecutor.unregisterService("OBTAIN_MC_AUTHINFO_SERVICE")
        ServiceExecutor.unregisterService("MY_OAUTH_LOGIN_SERVICE")
    }

    @Test
    fun loginSendsTheSignedInUsersTokenAndId() {
        val result = MYOAuthLoginAction().doAction(JSONObject())
        assertEquals(MYOAuthLoginCode.SUCCESS, result.code)
        assertEquals("c", result.result)
        assertEquals("t", sent!!.getString("accessToken"))
        assertEquals("2088", sent!!.getString("uid"))
    }
}
