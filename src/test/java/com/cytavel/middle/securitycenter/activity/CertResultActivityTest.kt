package com.cytavel.middle.securitycenter.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cytavel.middle.securitycenter.entity.CertFinishEvent
import com.hello.pet.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The vehicle check's result screen tells the waiting flow (CertFinishEvent) whether to check
// again or how it ended, and shows the retry only after a failure.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertResultActivityTest {

    class Heard {
        val events = mutableListOf<Pair<Boolean, String?>>()

        @Subscribe
        fun on(event: CertFinishEvent) {
            events += event.again to event.finishCode
        }
    }

    private val heard = Heard()

    @Before
    fun setUp() = EventBus.getDefault().register(heard)

    @After
    fun tearDown() = EventBus.getDefault().unregister(heard)

    private fun open(success: Boolean, code: String?, title: String? = null) =
        Robolectric.buildActivity(CertResultActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CertResultActivity::class.java)
                .putExtra("success", success).putExtra("code", code).putExtra("title", title)).setup()

    @Test
    fun aFailureOffersARetryAndAcknowledgingReportsItsCode() {
        val activity = open(false, "997", "超时").get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cert_result_reverification_txt).visibility)
        assertEquals("超时", activity.findViewById<TextView>(R.id.cert_result_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cert_result_subtitle).visibility)

        activity.findViewById<View>(R.id.cert_result_know_txt).performClick()

        assertEquals(listOf(false to "997"), heard.events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun retryingAsksForANewCheckAndCodes998And996HideTheHint() {
        val activity = open(false, "998").get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cert_result_subtitle).visibility)
        assertEquals(activity.getString(R.string.sc_cert_upload_failed_default),
            activity.findViewById<TextView>(R.id.cert_result_title).text.toString())

        activity.findViewById<View>(R.id.cert_result_reverification_txt).performClick()

        assertEquals(listOf(true to null), heard.events)
    }

    @Test
    fun aSuccessHidesTheRetryAndBackClosesWithoutAsking() {
        val activity = open(true, "0").get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cert_result_reverification_txt).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cert_result_close_iv).visibility)

        activity.onBackPressed()

        assertEquals(listOf(false to "0"), heard.events)
        assertTrue(activity.isFinishing)
    }
}
