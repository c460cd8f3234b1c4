package com.cytavel.middle.securitycenter.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.LocalGateway
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.middle.securitycenter.audiorecord.AudioRecordService
import com.cytavel.middle.securitycenter.net.result.ButtonInfo
import com.cytavel.middle.securitycenter.net.result.RecordAuthResult
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.startup.TaskDispatcher
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.hello.pet.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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

// Trip recording: the record authorization page tells its caller the choice made, and the trip
// record page's switch follows what the server accepted.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripRecordSwitchTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var platform: LocalGateway

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        TaskDispatcher.init(app, false)
        // the signed-in user's token on every call, as the start sets the client up
        Fetch.init(app, FetchConfig().apply {
            encryptionEnabled = false
            authInfoProvider = object : AuthInfoProvider {
                override val token: String get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String get() = ""
            }
        })
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g-1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        platform = LocalGateway(BizTypeEnum.PLATFORM.bizType)
    }

    @After
    fun tearDown() {
        platform.close()
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun agreeOnlyWithBothAgreeButtonsReportsAgreeOnly() {
        platform.answersByAction["com.cytavel.ecosafe.soundAuth.submitStatus"] = """{"code":0,"data":true}"""
        val info = RecordAuthResult(visible = true, buttons = listOf(ButtonInfo("2", "同意并开启"), ButtonInfo("3", "仅同意")))
        val page = Robolectric.buildActivity(SCRecordAuthActivity::class.java,
            Intent(app, SCRecordAuthActivity::class.java).putExtra("recordSceneInfo", info).putExtra("sceneNo", "1001")).setup().get()
        page.findViewById<View>(R.id.ivChooseCar).performClick()
        page.findViewById<View>(R.id.record_auth_cancel).performClick() // 仅同意
        idleUntil { page.isFinishing }

        assertEquals(1, shadowOf(page).resultIntent.getIntExtra("resultAuth", -1))
    }

    @Test
    fun aFailedTurnOffStopsTheRecordingAndShowsTheSwitchOff() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        platform.answersByAction["com.cytavel.ecosafe.soundAuth.popUp"] = """{"code":0,"data":{"soundOpenStatus":"1"}}"""
        platform.answersByAction["com.cytavel.ecosafe.soundAuth.submitStatus"] = """{"code":500,"msg":"busy"}"""
        val page = Robolectric.buildActivity(SCTripRecordDetailsActivity::class.java,
            Intent(app, SCTripRecordDetailsActivity::class.java).putExtra("userType", 1).putExtra("orderGuid", "o1")
                .putExtra("orderStatus", 50)).setup().get()
        val switch = page.findViewById<SwitchButton>(R.id.record_detail_switch)
        idleUntil { switch.isChecked }
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as HMUIAlertDialog).findViewByTag<View>(IDialogContentProvider.TAG_BUTTON_1)!!.performClick()
        idleUntil { generateSequence { shadowOf(app).nextStartedService }
            .any { it.getIntExtra(AudioRecordService.EXTRA_RECORD_ACTION, -1) == AudioRecordService.ACTION_STOP } }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, switch.isChecked)
    }

    @Test
    fun turningOnWhenTheStatusQueryFailsLeavesTheSwitchOff() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        platform.answersByAction["com.cytavel.ecosafe.soundAuth.popUp"] = """{"code":0,"data":{"title":"录音","soundOpenStatus":"0"}}"""
        platform.answersByAction["com.cytavel.ecosafe.soundAuth.queryStatus"] = """{"code":500,"msg":"busy"}"""
        val page = Robolectric.buildActivity(SCTripRecordDetailsActivity::class.java,
            Intent(app, SCTripRecordDetailsActivity::class.java).putExtra("userType", 1).putExtra("orderGuid", "o1")).setup().get()
        val switch = page.findViewById<SwitchButton>(R.id.record_detail_switch)
        idleUntil { page.findViewById<TextView>(R.id.record_detail_title).text.toString() == "录音" }
        switch.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "busy" }

        assertEquals(false, switch.isChecked)
    }
}
