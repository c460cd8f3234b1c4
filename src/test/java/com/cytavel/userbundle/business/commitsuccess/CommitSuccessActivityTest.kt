package com.cytavel.userbundle.business.commitsuccess

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cytavel.bundlelibrary.business.view.TopBar
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommitSuccessActivityTest {

    private fun open(params: SuccessParams): CommitSuccessActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommitSuccessActivity::class.java)
            .putExtra("successParams", params)
        return Robolectric.buildActivity(CommitSuccessActivity::class.java, intent).setup().get()
    }

    @Test
    fun theWithdrawDefaultsFillTheTopBarTitleAndTheTextsAndConfirmCloses() {
        // start() is what the withdraw flow calls; it is caught here to open the same intent.
        val app = RuntimeEnvironment.getApplication()
        CommitSuccessActivity.start(app.applicationContext.let { ctx ->
            object : android.content.ContextWrapper(ctx) {
                override fun startActivity(intent: Intent) = app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CommitSuccessActivity::class.java, started).setup().get()

        assertEquals("提交成功", activity.findViewById<TopBar>(R.id.top_bar).title.toString())
        assertEquals("提交成功", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(app.getString(R.string.user_string_commit_success_tip),
            activity.findViewById<TextView>(R.id.tv_content).text.toString())

        activity.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingTextsHideTheirViewsAndLeaveTheTopBarTitleEmpty() {
        val activity = open(SuccessParams().apply { setTitle("已提交") })

        assertEquals("", activity.findViewById<TopBar>(R.id.top_bar).title.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_title).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_content).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_confirm).visibility)
    }
}
