package com.cytavel.userbundle.business.ridecard.history

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.userbundle.business.ridecard.buy.view.PageTitleIndicator
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RideCardHistoryActivityTest {

    @Before
    fun setUp() {
        // The screens build their request models on opening; the app sets the models' autowiring up at start.
        ApiModelFieldAutoWire.init(RuntimeEnvironment.getApplication())
    }

    private fun open(platform: Int): RideCardHistoryActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RideCardHistoryActivity::class.java)
            .putExtra("platform", platform)
        val activity = Robolectric.buildActivity(RideCardHistoryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theHistoryHasAMonthCardAndATimesCardPageAndTheTabsSwitchThem() {
        val activity = open(0)
        val pager = activity.findViewById<ViewPager>(R.id.detail_vp)
        val tabs = activity.findViewById<PageTitleIndicator>(R.id.indicator)

        assertEquals("骑行卡记录", activity.findViewById<TopBar>(R.id.top_bar).title.toString())
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, tabs.childCount)

        (tabs.getChildAt(1) as TextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertEquals(TimesCardHistoryFragment::class.java, (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(1).javaClass)
    }

    @Test
    fun theAlipayPlatformHasItsOwnTitle() {
        assertEquals("支付宝骑行卡记录", open(1).findViewById<TopBar>(R.id.top_bar).title.toString())
    }
}
