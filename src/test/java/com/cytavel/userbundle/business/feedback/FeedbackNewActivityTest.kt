package com.cytavel.userbundle.business.feedback

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Feedback: the screen opens on the business it was launched with; "change business" opens
// the picker for a result with the current type, and the picked business replaces the shown one.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackNewActivityTest {

    @Test
    fun changeBusinessOpensThePickerAndShowsThePickedBusiness() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackNewActivity.launch(host, 3, "单车", arrayListOf("车锁打不开"))
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(FeedbackNewActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("单车", activity.findViewById<TextView>(R.id.tvBizName).text.toString())

        activity.findViewById<View>(R.id.rlChangeBiz).performClick()

        val forResult = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectBusinessActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals(3, forResult.intent.getIntExtra("businessType", -1))
        assertTrue(forResult.intent.getBooleanExtra("isForResult", false))

        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("bizType", 5)
                .putExtra("bizNAME", "电单车")
                .putStringArrayListExtra("bizLabels", arrayListOf("扣费有误")))

        assertEquals("电单车", activity.findViewById<TextView>(R.id.tvBizName).text.toString())
    }
}
