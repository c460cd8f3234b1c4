package com.cytavel.userbundle.remote.clip

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.deviceinfo.PrivacyMeta
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.clip.PinCodeDelegate
import com.cytavel.user.service.IUserLoadAdvertService
import com.cytavel.user.service.services.clip.IPinCodeService
import java.util.concurrent.TimeUnit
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

// A command the user pasted is matched by the gateway when the home opens and, once the start
// advert is done, its dialog shows through the home's dialog chain: an award command shows its award.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinCodeServiceImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var gateway: LocalGateway
    private val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val pinCodes = HelloRouter.getService(IPinCodeService::class.java)!!

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        // a signed-in user who agreed to the privacy policy, with a command on the clipboard
        Fetch.init(app, FetchConfig().apply {
            strictMode = false; httpCacheEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token = "t"
                override val userId = "g"
                override val deviceId = ""
            }
        })
        app.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE).edit().putBoolean("sp_is_user_agree_privacy", true).commit()
        // the clipboard read asks the preferences of the first app that the process saw (an earlier test's)
        PrivacyMeta::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
        gateway = LocalGateway(BizTypeEnum.PLATFORM.bizType)
    }

    @After
    fun tearDown() {
        // the app's preference handles outlive the test: the next test's start must ask for consent
        app.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE).edit().remove("sp_is_user_agree_privacy").commit()
        pinCodes.onDestroy()
        gateway.close()
        ConfigCenterManager.resetInstance()
    }

    private fun paste(text: String) =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("command", text))

    private fun next(action: String): JSONObject {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val body = gateway.posted.poll(20, TimeUnit.MILLISECONDS)?.let { JSONObject(it) } ?: continue
            if (body.getString("action") == action) return body
        }
        throw AssertionError("$action was not sent")
    }

    private fun shownDialog(tag: String): DialogFragment? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            (home.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aPastedAwardCommandShowsItsAwardAfterTheStartAdvert() {
        gateway.answersByAction["common.helloCommand.match"] =
            """{"code":0,"data":{"commandType":"8","command":"HB123","activityCode":"A1","channelCode":"wx"}}"""
        gateway.answersByAction["homepage.popupWindow.prize.award"] =
            """{"code":0,"data":{"activityCode":"A1","prizeCode":"P9","prizeName":"5元券","couponType":1,"worth":5}}"""

        paste("cytavel #HB123#")
        pinCodes.checkPinCode(home, false)
        assertEquals("cytavel #HB123#", next("common.helloCommand.match").getString("command"))
        HelloRouter.getService(IUserLoadAdvertService::class.java)!!.afterLoadAdvert()

        val prize = next("homepage.popupWindow.prize.award")
        assertEquals("A1", prize.getString("activityCode"))
        assertTrue(shownDialog("PinCodeAwardDialog")!!.dialog!!.isShowing)
    }

    @Test
    fun aPastedTextWithoutTheAppsMarkIsNoCommand() {
        HelloRouter.getService(IUserLoadAdvertService::class.java)!!.afterLoadAdvert()
        paste("#HB123#")

        pinCodes.checkPinCode(home, false)

        assertNull(shownDialog("PinCodeDialog"))
        assertNull(gateway.posted.poll())
    }

    @Test
    fun aCheckAfterTheChecksAreStoppedAndStartedAgainStillAsksTheGateway() {
        val delegate = PinCodeDelegate(home)
        paste("cytavel #HB123#")

        delegate.stopCoroutine()
        delegate.startCoroutine()
        delegate.checkPinCode(false)

        assertEquals("cytavel #HB123#", next("common.helloCommand.match").getString("command"))
        delegate.coroutine.cancel()
    }
}
