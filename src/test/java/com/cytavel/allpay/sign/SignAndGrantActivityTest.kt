package com.cytavel.allpay.sign

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.cytavel.allpay.init.AllPayConfig
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.init.SchemePayConfig
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

// An agreement signed through SignAndGrantActivity goes to Alipay and its answer comes back
// as a sign result URI that the activity reports to its caller. Alipay refuses here (no Alipay
// app), so the caller hears the agreement is not signed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignAndGrantActivityTest {

    private class Result : SignAndGrantActivity.Callback {
        var success = false
        var code: Int? = null
        var msg: String? = null
        override fun onSuccess() {
            success = true
        }

        override fun onError(code: Int, message: String) {
            this.code = code
            msg = message
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig()) // the networking the app sets up at its start
        InitDataHolder.config = AllPayConfig().apply {
            schemePayConfig = SchemePayConfig().apply { schemePath = "testapp://pay" }
        }
    }

    @After
    fun tearDown() {
        InitDataHolder.config = null
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun signStringRefusedByAlipayReportsNotSigned() {
        val result = Result()
        SignAndGrantActivity.startSignWithStr(host(), "sign-params", result)
        val page = Robolectric.buildActivity(SignAndGrantActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(page.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()

        val answer = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("testapp://pay/paysign/fail"), answer.data)
        Robolectric.buildActivity(SignAndGrantActivity::class.java, answer).setup()
        assertFalse(result.success)
        assertEquals(-1001, result.code)
    }

    @Test
    fun webSignReturnIsSignedOnlyWhenNormal() {
        val signed = Result()
        SignAndGrantActivity.startSignWithUri(host(), "https://sign.test/page", signed)
        shadowOf(app).nextStartedActivity
        open("testapp://pay/web_sign_ali?status=NORMAL&code=10000")
        assertTrue(signed.success)
        assertNull(signed.code)

        val refused = Result()
        SignAndGrantActivity.startSignWithUri(host(), "https://sign.test/page", refused)
        shadowOf(app).nextStartedActivity
        open("testapp://pay/web_sign_ali?status=TEMP&code=10000")
        assertFalse(refused.success)
        assertEquals("支付并签约失败", refused.msg)
    }

    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(uri: String) {
        val intent = Intent(app, SignAndGrantActivity::class.java).setData(Uri.parse(uri))
        val page = Robolectric.buildActivity(SignAndGrantActivity::class.java, intent).setup().get()
        assertTrue(page.isFinishing)
    }
}
