package com.bytedance.labcv.bytedcertsdk.activities

import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.bytedance.labcv.bytedcertsdk.callback.SDKCallBack
import com.bytedance.labcv.bytedcertsdk.constants.ErrorCodes
import com.bytedance.labcv.bytedcertsdk.detection.core.FaceLiveDetector
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.bytedance.labcv.bytedcertsdk.model.LiveInfo
import com.bytedance.labcv.bytedcertsdk.net.BDResponse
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

// The face check's liveness screen answers "not verified" when no live face is seen: the
// failure dialog comes when the liveness timeout runs out, and quitting it ends the check with the
// SDK's "quit" code. A host without a camera ends the check at once.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaceLiveCheckTest {

    private val results = mutableListOf<BDResponse>()
    private val screens = mutableListOf<ActivityController<FaceLiveSDKActivity>>()

    @Before
    fun setUp() {
        val manager = BytedFaceLiveManager.getInstance()
        manager.setLiveInfo(LiveInfo(BDResponse(true, JSONObject().put("liveness_timeout", 3))))
        // The manager keeps the waiting certification's callback privately (doCertAuth sets it
        // after the server's answer); the test stands in for that waiting certification.
        BytedFaceLiveManager::class.java.getDeclaredField("faceLiveCallback").apply { isAccessible = true }
            .set(manager, SDKCallBack.FaceLiveCallback { results += it })
        FaceLiveDetector.setLivenessPassed(false)
    }

    @After
    fun tearDown() {
        // a finishing screen stays shown until it is destroyed: its countdown's timer would keep posting its redraws
        // to the main looper of later tests
        screens.forEach { it.pause().stop().destroy() }
        BytedFaceLiveManager.getInstance().setLiveInfo(null)
    }

    private fun camera(present: Boolean) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .setSystemFeature(PackageManager.FEATURE_CAMERA, present)

    @Test
    fun noLiveFaceUntilTheTimeoutShowsTheFailureAndQuittingAnswersNotVerified() {
        camera(true)
        val activity = Robolectric.buildActivity(FaceLiveSDKActivity::class.java).also { screens += it }.setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(results.isEmpty())

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, results.size)
        assertFalse(results[0].success)
        assertEquals(-1006, results[0].errorCode)
        assertEquals(FaceLiveDetector.ErrorTips().getTip(FaceLiveDetector.FAIL_TIMEOUT), results[0].errorMsg)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aHostWithoutACameraEndsTheCheckAtOnce() {
        camera(false)
        val activity = Robolectric.buildActivity(FaceLiveSDKActivity::class.java).also { screens += it }.setup().get()

        assertEquals(ErrorCodes.ErrorCode.NO_CAMERA.first, results.firstOrNull()?.errorCode)
        assertTrue(activity.isFinishing)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun backOnAScreenThatEndsForLackOfLiveInfoIsIgnored() {
        BytedFaceLiveManager.getInstance().setLiveInfo(null)
        // a screen that finishes in onCreate is not started
        val screen = Robolectric.buildActivity(FaceLiveSDKActivity::class.java).create()
        assertTrue(screen.get().isFinishing)

        screen.get().onBackPressed()
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        screen.destroy()
    }

    @Test
    fun theTokenRequestLogsNoIdCardNumber() {
        // the OCR read the number but no name: the request ends at once with a parameter error
        val params = hashMapOf("idcard_name" to "", "idcard_no" to "110101199003070011")
        BytedFaceLiveManager.getInstance().startBytedToken(true, params, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ShadowLog.getLogsForTag("BytedCert").any { it.msg.startsWith("doCertToken") })
        assertFalse(ShadowLog.getLogs().any { "110101199003070011" in it.msg })
    }
}
