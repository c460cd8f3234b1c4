package com.cytavel.middle.securitycenter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.middle.securitycenter.activity.SCBeforeJourneyMainActivity
import com.cytavel.middle.securitycenter.activity.SCOneKeyCallPoliceActivity
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// With no trip under way the safety centre opens as its own page, and its call-police entry
// opens the one-key call police page with the safe line, whose call button dials the police.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityCenterStarterTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        Fetch.init(app, FetchConfig()) // the networking the app sets up at its start
    }

    @After
    fun tearDown() {
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun safetyCentreWithoutTripOpensAndCallsPolice() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SecurityCenterStarter.startJourneyPage(host, 1, 44)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SCBeforeJourneyMainActivity::class.java.name, intent.component?.className)
        val centre = Robolectric.buildActivity(SCBeforeJourneyMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(centre.isFinishing)

        centre.findViewById<View>(R.id.llCallPolice).performClick()
        val police = shadowOf(centre).nextStartedActivity
        assertEquals(SCOneKeyCallPoliceActivity::class.java.name, police.component?.className)
        val page = Robolectric.buildActivity(SCOneKeyCallPoliceActivity::class.java, police).setup().get()
        assertEquals(
            page.getString(R.string.sc_call_safe_line) + page.getString(R.string.sc_call_safe_line_all_day),
            page.findViewById<TextView>(R.id.tvSafeLine).text.toString()
        )

        // 一键报警 asks for the phone permission; once it is granted the dialer opens on 110
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        page.findViewById<View>(R.id.tvCallPolice).performClick()
        var dial: Intent? = null
        val deadline = System.currentTimeMillis() + 5_000
        while (dial == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            dial = shadowOf(page).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (dial == null) Thread.sleep(20)
        }
        assertEquals(Intent.ACTION_DIAL, dial!!.action)
        assertEquals("tel:110", dial.dataString)
    }
}
