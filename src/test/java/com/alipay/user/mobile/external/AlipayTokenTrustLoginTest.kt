package com.alipay.user.mobile.external

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginProvideManager
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.IAlipayTrustLoginProvider
import com.alipay.android.phone.inside.api.result.OperationResult
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode
import com.alipay.android.phone.inside.framework.LauncherApplication
import com.alipay.android.phone.inside.framework.service.ServiceExecutor
import com.alipay.android.phone.inside.main.action.AlipayTokenTrustLoginAction
import com.alipay.user.mobile.external.InSideService.AlipayTokenTrustLoginService
import com.alipay.user.mobile.security.ui.R
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast

// Trust login: the host's trust login hands the wallet's token to the account SDK's service, which
// opens the trust-login screen by intent; the screen sends the token login to the SDK's login biz
// (a refusing stand-in: no sign-in server here), shows the refusal and finishes, and the action
// hears the SDK's failure.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlipayTokenTrustLoginTest {

    @Before
    fun setUp() {
        ConfigCenterManager.init(RuntimeEnvironment.getApplication())
        Fetch.init(RuntimeEnvironment.getApplication(), FetchConfig())
        LauncherApplication.init(RuntimeEnvironment.getApplication())
        ServiceExecutor.registerService("ALIPAY_TOKEN_TRUST_LOGIN_SERVICE", AlipayTokenTrustLoginService())
        AlipayTokenTrustLoginProvideManager.getInstance().setProvider(object : IAlipayTrustLoginProvider {
            override fun getAlipayTokenTrustLoginInfo() = Bundle().apply { putString("mAuthToken", "tok-1") }
        })
    }

    @After
    fun tearDown() {
        ServiceExecutor.unregisterService("ALIPAY_TOKEN_TRUST_LOGIN_SERVICE")
        AlipayTokenTrustLoginProvideManager.getInstance().setProvider(null)
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun refusedTokenLoginFinishesTheScreenAndFailsTheAction() {
        var result: OperationResult<*>? = null
        val caller = Thread { result = AlipayTokenTrustLoginAction().doAction(JSONObject()) }
        caller.start()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        val until = System.currentTimeMillis() + 10000
        while (started == null && System.currentTimeMillis() < until) {
            started = app.nextStartedActivity
            Thread.sleep(10)
        }
        assertEquals(AlipayTokenTrustLoginActivity::class.java.name, started!!.component!!.className)
        assertEquals("tok-1", started.getStringExtra("openAuthToken"))

        val activity = Robolectric.buildActivity(AlipayTokenTrustLoginActivity::class.java, started).setup().get()
        while (caller.isAlive && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            caller.join(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))

        assertEquals(AlipayTokenTrustLoginCode.FAILED, result!!.code)
        assertEquals(activity.getString(R.string.alipay_login_rds_suspect), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
