package com.cytavel.userbundle.pet

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cytavel.component.cache.HelloCache
import com.cytavel.component.cache.HelloCacheConfig
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.swipecaptcha.view.SwipeCaptchaView
import com.cytavel.user.service.actions.model.UserModuleInitConfig
import com.cytavel.userbundle.business.login.LoginActivity
import com.cytavel.userbundle.business.login.VerificationCodeActivity
import com.cytavel.userbundle.utils.UserModuleConfigInstance
import com.hello.pet.R
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// A code for the typed phone is asked for; when the server wants a slide (captchaType 1) or an
// image captcha first, it is shown, and its answer sends the code, which opens the code screen; the
// code screen's resend goes through the slide the same way.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetNormalLoginFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false })
        // the cache the code screen keeps its help link in, as the start sets it up
        HelloCache.init(app, HelloCacheConfig.Builder().setMaxMemoryCost(1024 * 1024).build())
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
        UserModuleConfigInstance.config = null
    }

    private fun image(width: Int, height: Int): String {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private val slide = JSONObject().put("code", 0).put("data", JSONObject()
        .put("bigImage", image(300, 150)).put("smallImage", image(40, 40)).put("locationY", 30)).toString()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun next(gateway: LocalGateway): JSONObject {
        var body: String? = null
        idleUntil { gateway.posted.poll(10, TimeUnit.MILLISECONDS).also { body = it } != null }
        return JSONObject(body!!)
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The login screen with the phone typed, the agreement ticked and the code asked for. */
    private fun askForCode(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val form = login.supportFragmentManager.fragments.filterIsInstance<PetNormalLoginFragment>().single().requireView()
        form.findViewById<EditText>(R.id.mobilePhoneEdt).setText("13800138000")
        form.findViewById<View>(R.id.protocolRl).performClick()
        Thread.sleep(350) // the form takes one tap in 300 ms
        form.findViewById<View>(R.id.loginTv).performClick()
        return login
    }

    /** The slide shown on the screen, once its images are in. */
    private fun shownSlide(screen: FragmentActivity): SwipeCaptchaView {
        var slider: SwipeCaptchaView? = null
        idleUntil {
            val dialog = screen.supportFragmentManager.findFragmentByTag("SwipeCaptchaDialogFragment") as DialogFragment?
            slider = dialog?.dialog?.findViewById(R.id.swipeCaptchaView)
            slider != null
        }
        return slider!!
    }

    @Test
    fun slideTheServerAsksForSendsTheCodeWithItsOffset() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0,"data":{"ok":false,"captchaType":1}}""", slide,
            """{"code":0,"data":{"ok":true,"captchaType":0}}""").use { gateway ->
            val login = askForCode()
            assertEquals("user.account.sendCodeV3", next(gateway).getString("action"))
            assertEquals("user.account.slideCaptcha", next(gateway).getString("action"))

            shownSlide(login).onCaptchaCallback.onCaptchaOffset(42, 0)
            val send = next(gateway)
            assertEquals("user.account.sendCodeV3", send.getString("action"))
            assertEquals("42", send.getString("captcha"))
            idleUntil { shadowOf(login).peekNextStartedActivity() != null }
            val code = shadowOf(login).nextStartedActivity
            assertEquals(VerificationCodeActivity::class.java.name, code.component?.className)
            assertEquals("13800138000", code.getStringExtra("phone"))
            assertTrue(login.isFinishing)
        }
    }

    @Test
    fun wrongSlideSaysSoAndOpensNothing() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0,"data":{"ok":false,"captchaType":1}}""", slide,
            """{"code":107,"msg":"滑块位置不对"}""").use { gateway ->
            val login = askForCode()
            shownSlide(login).onCaptchaCallback.onCaptchaOffset(3, 0)

            idleUntil { "滑块位置不对" in texts(ShadowToast.getLatestToast()?.view) }
            assertNull(shadowOf(login).peekNextStartedActivity())
            assertFalse(login.isFinishing)
        }
    }

    @Test
    fun imageCaptchaTheServerAsksForSendsTheTypedCode() {
        val picture = JSONObject().put("code", 0).put("data", JSONObject().put("ok", false).put("imageStatus", 1)
            .put("imageCaptcha", image(80, 30))).toString()
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0,"data":{"ok":false,"captchaType":2}}""", picture,
            """{"code":0,"data":{"ok":true}}""").use { gateway ->
            val login = askForCode()
            assertEquals("user.account.sendCodeV3", next(gateway).getString("action"))
            assertEquals("user.account.sendCodeV2", next(gateway).getString("action"))

            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.first_et) != null }
            val captcha = ShadowDialog.getLatestDialog()
            listOf(R.id.first_et, R.id.second_et, R.id.third_et, R.id.forth_et).zip(listOf("c", "a", "t", "s"))
                .forEach { (box, letter) -> captcha.findViewById<EditText>(box).setText(letter) }
            val send = next(gateway)
            assertEquals("user.account.sendCodeV2", send.getString("action"))
            assertEquals("cats", send.getString("capText"))
            idleUntil { shadowOf(login).peekNextStartedActivity() != null }
            assertEquals(VerificationCodeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun otherLoginTypesComeBackWhenTheKeyboardCloses() {
        // a host that offers Alipay login, so the row of other login types is shown at all
        UserModuleConfigInstance.config = UserModuleInitConfig(useAliPayLogin = true)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val fragment = login.supportFragmentManager.fragments.filterIsInstance<PetNormalLoginFragment>().single()
        val moreTypes = fragment.requireView().findViewById<View>(R.id.moreTypeLl)
        fragment.onKeyBoardStateChange(-3, 800, 1200)
        assertEquals(View.GONE, moreTypes.visibility)
        fragment.onKeyBoardStateChange(-2, 0, 2000)
        assertEquals(View.VISIBLE, moreTypes.visibility)
    }

    @Test
    fun resendOnTheCodeScreenGoesThroughTheSlide() {
        LocalGateway(BizTypeEnum.PLATFORM.bizType, """{"code":0,"data":{"ok":false,"captchaType":1}}""", slide,
            """{"code":0,"data":{"ok":true,"captchaType":0}}""").use { gateway ->
            val code = Robolectric.buildActivity(VerificationCodeActivity::class.java,
                Intent(app, VerificationCodeActivity::class.java).putExtra("phone", "13800138000").putExtra("from", 3)).setup().get()
            code.findViewById<View>(R.id.resendTv).performClick()
            assertEquals("user.account.sendCodeV3", next(gateway).getString("action"))
            assertEquals("user.account.slideCaptcha", next(gateway).getString("action"))

            shownSlide(code).onCaptchaCallback.onCaptchaOffset(17, 0)
            assertEquals("17", next(gateway).getString("captcha"))
            idleUntil { code.findViewById<TextView>(R.id.resendTv).text.startsWith("重新发送(") }
            assertNull(code.supportFragmentManager.findFragmentByTag("SwipeCaptchaDialogFragment"))
        }
    }
}
