package com.cytavel.allpay.sign.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.cytavel.allpay.sign.model.HBSignErrorType
import com.cytavel.allpay.sign.model.HBSignType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Signing a payment agreement runs in SignHelperActivity; the sign module for the type does
// the signing and the waiting pay flow hears one result. Alipay signing is refused here (no Alipay
// app), a type with no module fails as not supported.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignHelperActivityTest {

    private class Result : SignHelperActivity.CallBack {
        var success = false
        var code: Int? = null
        var msg: String? = null
        override fun onSuccess() {
            success = true
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            code = errorCode
            msg = errorMsg
        }
    }

    private fun sign(type: String, result: Result): SignHelperActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SignHelperActivity.start(host, type, "sign-params", "{}", result)
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(SignHelperActivity::class.java, intent).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun alipaySignIsRefusedWithoutAlipay() {
        val result = Result()
        val page = sign(HBSignType.SIGN_CHANNEL_ALI.type, result)
        assertFalse(result.success)
        assertEquals(HBSignErrorType.UNKNOWN_ERROR.errorCode, result.code)
        assertTrue(page.isFinishing)
    }

    @Test
    fun typeWithoutModuleFailsAsNotSupported() {
        val result = Result()
        val page = sign(HBSignType.BALANCE.type, result)
        assertEquals(HBSignErrorType.NOT_SUPPORT.errorCode, result.code)
        assertEquals(HBSignErrorType.NOT_SUPPORT.errorMsg, result.msg)
        assertTrue(page.isFinishing)
    }
}
