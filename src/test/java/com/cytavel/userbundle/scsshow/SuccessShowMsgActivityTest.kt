package com.cytavel.userbundle.scsshow

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.cytavel.userbundle.scsshow.model.entity.SuccessShowInfo
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuccessShowMsgActivityTest {

    private val next = Intent(RuntimeEnvironment.getApplication(), Activity::class.java)

    /** The launch intent SuccessShowMsgActivity.start builds, caught from the calling screen. */
    private fun launchIntent(info: SuccessShowInfo?): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SuccessShowMsgActivity.start(host, info, null, next, null)
        return shadowOf(host).nextStartedActivity
    }

    private fun info(requestCode: Int) = SuccessShowInfo().apply {
        title = "退款成功"
        message = "押金将原路退回"
        confirmMsg = "完成"
        this.requestCode = requestCode
    }

    @Test
    fun pageShowsTheInfoAndConfirmOpensTheNextScreen() {
        val activity = Robolectric.buildActivity(SuccessShowMsgActivity::class.java, launchIntent(info(0))).setup().get()
        val message = activity.findViewById<TextView>(R.id.success_showinfo_message)
        assertEquals("押金将原路退回", message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.success_showinfo_subtitle).visibility)
        val confirm = activity.findViewById<TextView>(R.id.success_showinfo_confirm)
        assertEquals("完成", confirm.text.toString())

        confirm.performClick()
        ShadowLooper.idleMainLooper() // butterknife's click debounce re-arms on the main looper
        assertEquals(next.component, shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmWithARequestCodeWaitsForTheResultBeforeClosing() {
        val activity = Robolectric.buildActivity(SuccessShowMsgActivity::class.java, launchIntent(info(7))).setup().get()
        activity.findViewById<View>(R.id.success_showinfo_confirm).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertFalse(activity.isFinishing)

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("k", "v"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("v", shadowOf(activity).resultIntent.getStringExtra("k"))
    }

    @Test
    fun pageWithoutInfoClosesAtOnce() {
        val activity = Robolectric.buildActivity(SuccessShowMsgActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SuccessShowMsgActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
