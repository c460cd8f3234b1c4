package com.cytavel.userbundle.business.login.voicecode

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.corebundle.net.CKNetworkingHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.deviceinfo.PrivacyMeta
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.utils.SystemUtils
import com.cytavel.startup.TaskDispatcher
import com.cytavel.userbundle.business.login.LoginActivity
import com.cytavel.userbundle.pet.PetNormalLoginFragment
import com.hello.pet.R
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoaderTest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// From the start, 我的 opens the login; a phone the server sends a voice code to (115) gets the voice-code
// screen, where a wrong code shows the server's message and the right one signs in.
@RunWith(RobolectricTestRunner::class)
class VoiceCodeLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    // the application (its preferences) that the start tasks and the privacy check keep from the first start they see:
    // this start keeps its own
    private val kept = listOf(TaskDispatcher::class.java to "application", SystemUtils::class.java to "preferences",
        PrivacyMeta::class.java to "preferences").map { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true } }

    @After
    fun tearDown() {
        // the login's user and its long link
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        CKNetworkingHelper.stop2(app)
        // the consent, the tabs, the start's login receivers and observers, its application and process-wide settings,
        // as after CatHouseBlockDataLoaderTest
        CatHouseBlockDataLoaderTest().tearDown()
    }

    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** A start of its own (ended by [tearDown]): consent given, plain bodies, the start's first requests settled. */
    fun startOwnHome(): PortalActivity {
        kept.forEach { it.set(null, null) }
        val portal = Robolectric.buildActivity(PortalActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        (portal.supportFragmentManager.findFragmentByTag("PrivacyFragment") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Fetch.setDebugEnabled(false)
        val settled = System.currentTimeMillis() + 1500
        await { System.currentTimeMillis() > settled }
        return portal
    }

    private fun LocalGateway.sent(action: String) = posted.firstOrNull { JSONObject(it).optString("action") == action }

    @Test
    fun voiceCodeLoginShowsAWrongCodesMessageAndSignsInWithTheRightOne() {
        val portal = startOwnHome()
        // a new user: no one signed in (an earlier test in the process may leave its user)
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        LocalGateway(BizTypeEnum.PLATFORM.bizType).use { gateway ->
            gateway.answersByAction["user.account.sendCodeV3"] = """{"code":115,"msg":"请接听语音验证码"}"""
            gateway.answersByBody["pet.user.app.user.userLoginRegister"] = {
                if (it.getString("code") == "2468") """{"code":0,"data":{"guid":"g-51","token":"t-51","key":"k-51","ticket":""}}"""
                else """{"code":113,"msg":"验证码错误"}"""
            }
            while (shadowOf(app).nextStartedActivity != null) continue
            // a tap on 我的, signed out, opens the login
            val me = portal.registerTabView.findViewById<LinearLayout>(R.id.register_tab_llt)!!
                .getChildAt(RegisterManager.getInstance().indexOfName("petMe"))
            val now = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { me.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 5f, 5f, 0)) }
            await { shadowOf(app).peekNextStartedActivity() != null }
            val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val form = login.supportFragmentManager.fragments.filterIsInstance<PetNormalLoginFragment>().single().requireView()
            form.findViewById<EditText>(R.id.mobilePhoneEdt)!!.setText("13800000003")
            form.findViewById<View>(R.id.protocolRl)!!.performClick()
            Thread.sleep(350) // the form takes one tap in 300 ms
            form.findViewById<View>(R.id.loginTv)!!.performClick()
            await { shadowOf(login).peekNextStartedActivity() != null }
            val voice = Robolectric.buildActivity(VoiceCodeActivity::class.java, shadowOf(login).nextStartedActivity).setup()
            val screen = voice.get()
            await { gateway.sent("user.account.sendVoiceCode") != null }
            val header = screen.findViewById<View>(R.id.header_bg_text_view)!!
            assertEquals("验证码已发送至 138****0003", header.findViewById<TextView>(R.id.header_content_tv)!!.text.toString())

            fun type(code: String) = listOf(R.id.first_et, R.id.second_et, R.id.third_et, R.id.forth_et).zip(code.toList())
                .forEach { (box, digit) -> screen.findViewById<EditText>(box)!!.setText(digit.toString()) }
            type("1357")
            await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text?.toString() == "验证码错误" }
            // the message shows, not only its text
            val message = ShadowDialog.getLatestDialog().findViewById<View>(R.id.title)!!
            assertTrue(message.isShown && message.height > 0)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_btn)!!.performClick()
            type("2468")
            await { screen.isFinishing }
            assertEquals("g-51", JSONObject(DBAccessor.getInstance().userAccessor.loginInfo).getString("guid"))
            assertEquals(listOf("13800000003", "13800000003"), gateway.posted.map { JSONObject(it) }
                .filter { it.optString("action") == "pet.user.app.user.userLoginRegister" }.map { it.getString("mobile") })
            voice.pause().stop().destroy()
        }
    }
}
