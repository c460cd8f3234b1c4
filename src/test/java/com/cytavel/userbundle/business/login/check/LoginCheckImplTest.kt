package com.cytavel.userbundle.business.login.check

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.userbundle.business.confirmphone.UserConfirmPhoneActivity
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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

// Once the server accepts the phone and SMS code, the login is stored, announced and the screen closes
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginCheckImplTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val users = DBAccessor.getInstance().userAccessor
    private var announced = 0
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            announced++
        }
    }

    private class ScreenView : ILoginCheck.View {
        var finished = false
        override fun finish() { finished = true }
        override fun showError(msg: String?) {}
        override fun showLoading(loadingMsg: String?) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showMessage(msg: String?) {}
    }

    private fun login(mobile: String, aliMobile: String? = null) = LoginInfo().apply {
        guid = "g-1"
        token = "tok-1"
        key = "key-1"
        ticket = "tic-1"
        this.mobile = mobile
        this.aliMobile = aliMobile
    }

    @Before
    fun setUp() {
        DBHelper.init(app)
        users.clearLoginInfo()
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("com.cytavel.login.action"))
    }

    @After
    fun tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
        users.clearLoginInfo()
    }

    @Test
    fun codeLoginStoresTheSessionAnnouncesItAndClosesTheScreen() {
        val view = ScreenView()

        LoginCheckImpl(screen, view).handleLoginSuccess(ILoginCheck.TYPE_CODE_LOGIN, login("13800001111"))
        shadowOf(Looper.getMainLooper()).idle()

        val stored = JSONObject(users.loginInfo)
        assertEquals("g-1", stored.getString("guid"))
        assertEquals("tok-1", stored.getString("token"))
        assertEquals("13800001111", users.account)
        assertEquals(1, announced)
        assertTrue(view.finished)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aDifferentAlipayMobileSendsTheUserToPhoneConfirmationInsteadOfAnnouncingTheLogin() {
        val view = ScreenView()

        LoginCheckImpl(screen, view).handleLoginSuccess(ILoginCheck.TYPE_PASSWORD_LOGIN, login("13800001111", "13900002222"))
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UserConfirmPhoneActivity::class.java.name, next.component!!.className)
        assertEquals("13900002222", (next.getSerializableExtra("LoginInfo") as LoginInfo).aliMobile)
        assertEquals(0, announced)
        assertTrue(view.finished)
    }
}
