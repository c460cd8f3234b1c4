package com.cytavel.userbundle.business.redpacket.home

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class KtRedPacketActivityTest {

    @Before
    fun setUp() {
        // The networking the app sets up at its start; no server answers here, so the screen's
        // loads fail and it keeps its first state.
        Fetch.init(RuntimeEnvironment.getApplication(), Config())
    }

    @Test
    fun theMessageOpensTheDetailsAndTheTransferAsksFirstOnceThereIsAnAmount() {
        val activity = Robolectric.buildActivity(KtRedPacketActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<TextView>(R.id.redPacketMsg).performClick()
        assertEquals(RedPacketDetailActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className)

        // The transfer entry stays off until the loaded amount is above zero.
        val toBalance = activity.findViewById<TextView>(R.id.redPacketToBalance)
        assertFalse(toBalance.isEnabled)
        activity.setBannerVisible(true)
        toBalance.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
