package com.cytavel.thirdpartyauth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import com.cytavel.alipayauth.base.AliPayPlatform
import com.cytavel.alipayauth.model.entity.AliAuthResultModel
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.QuickLoginPlatform
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// One-tap carrier login goes through the platform registered for the carrier; with no carrier
// sign-in service the request is refused and the caller hears a failure, never a token.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelloThirdPartyAuthTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private class Answer : AuthListener<String> {
        var token: String? = null
        var failCode: String? = null
        var failMsg: String? = null
        override fun onSuccess(resultData: String) {
            token = resultData
        }

        override fun onFailed(code: String?, errMsg: String?) {
            failCode = code
            failMsg = errMsg
        }
    }

    @Test
    fun carrierLoginIsRefusedWithoutService() {
        HelloThirdPartyAuth.init(context, mutableMapOf("CMCC" to PlatformConfig("CMCC").apply { init("app-id", "app-key") }))
        val platform = HelloThirdPartyAuth.getTargetPlatform<QuickLoginPlatform>("CMCC")
        assertNotNull(platform)

        val answer = Answer()
        platform!!.startAuth(context, answer)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(answer.token)
        assertNotNull(answer.failCode)
        assertEquals(context.getString(com.hello.pet.R.string.quick_login_fail), answer.failMsg)
    }

    // The carrier SDK answering its success code, as a device with carrier sign-in does.
    @Implements(AuthnHelper::class)
    class ShadowCarrierSignIn {
        @Implementation
        fun loginAuth(appId: String?, appKey: String?, listener: TokenListener) {
            listener.onGetTokenComplete(JSONObject().put("resultCode", "103000").put("token", "carrier-token"))
        }

        @Implementation
        fun getPhoneInfo(appId: String?, appKey: String?, listener: TokenListener) {
            listener.onGetTokenComplete(JSONObject().put("resultCode", "103000").put("securityphone", "138****0000"))
        }
    }

    @Test
    @Config(shadows = [ShadowCarrierSignIn::class], instrumentedPackages = ["com.cmic.sso.sdk.auth"])
    fun carrierLoginSuccessGivesTheToken() {
        HelloThirdPartyAuth.init(context, mutableMapOf("CMCC" to PlatformConfig("CMCC").apply { init("app-id", "app-key") }))
        val answer = Answer()
        HelloThirdPartyAuth.getTargetPlatform<QuickLoginPlatform>("CMCC")!!.startAuth(context, answer)

        assertEquals("carrier-token", answer.token)
        assertNull(answer.failCode)
    }

    @Test
    @Config(shadows = [ShadowCarrierSignIn::class], instrumentedPackages = ["com.cmic.sso.sdk.auth"])
    fun carrierPhoneInfoSuccessGivesTheMaskedNumber() {
        HelloThirdPartyAuth.init(context, mutableMapOf("CMCC" to PlatformConfig("CMCC").apply { init("app-id", "app-key") }))
        val answer = Answer()
        HelloThirdPartyAuth.getTargetPlatform<QuickLoginPlatform>("CMCC")!!.getPhoneInfo(answer)

        assertEquals("138****0000", answer.token)
        assertNull(answer.failCode)
    }

    @Test
    fun unknownPlatformGivesNothing() {
        HelloThirdPartyAuth.init(context, PlatformConfig("CMCC").apply { init("app-id", "app-key") })
        assertNull(HelloThirdPartyAuth.getTargetPlatform<QuickLoginPlatform>("NOT_A_PLATFORM"))
    }

    @Test
    fun alipaySignInIsRefusedWithoutAlipayService() {
        HelloThirdPartyAuth.init(context, PlatformConfig("ALIPAY").apply { init("app-id", "") })
        val platform = HelloThirdPartyAuth.getTargetPlatform<AliPayPlatform>("ALIPAY")
        assertNotNull(platform)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var granted: AliAuthResultModel? = null
        var failCode: String? = null
        platform!!.startAuth(activity, AliPayAuthInfo().apply { orderInfo = "signed-order" }, object : AuthListener<AliAuthResultModel> {
            override fun onSuccess(resultData: AliAuthResultModel) {
                granted = resultData
            }

            override fun onFailed(code: String?, errMsg: String?) {
                failCode = code
            }
        })
        // The SDK call runs on its own thread and posts the answer back to the main looper.
        val deadline = System.currentTimeMillis() + 5000
        while (failCode == null && granted == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNull(granted)
        assertNotNull(failCode)
        assertNull(platform.aliAuthResultModel?.authCode)
    }
}
