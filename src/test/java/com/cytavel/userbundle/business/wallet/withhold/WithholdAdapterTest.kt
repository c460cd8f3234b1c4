package com.cytavel.userbundle.business.wallet.withhold

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.cytavel.userbundle.business.wallet.withhold.model.entity.Withhold
import com.cytavel.userbundle.business.wallet.withhold.presenter.WithholdPresenter
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WithholdAdapterTest {

    /** Records the taps the list hands on to the presenter. */
    private class Taps : WithholdPresenter {
        val calls = ArrayList<String>()
        override fun onSignClick(isOpen: Boolean, withhold: Withhold, position: Int) { calls += "sign $isOpen ${withhold.type} $position" }
        override fun onCloseClick(isOpen: Boolean, withhold: Withhold, position: Int) { calls += "close $isOpen ${withhold.type} $position" }
        override fun setNeedRefresh(needRefresh: Boolean) { calls += "refresh $needRefresh" }
        override fun loadWithholdList() {}
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        override fun finishWithResult(activity: Activity) {}
        override fun onCreate() {}
        override fun onResume() {}
        override fun onPause() {}
        override fun onStop() {}
        override fun onDestroy() {}
        override fun onLowMemory() {}
    }

    private fun withhold(type: String, status: Int) = Withhold().apply {
        setType(type)
        setStatus(status)
        setName(type)
    }

    @Test
    fun aMonthlyCardTapGoesToClosingOtherItemsToSigningAndOnlyASignedRideItemShowsTheCouponRule() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val taps = Taps()
        val adapter = WithholdAdapter(activity, taps)
        adapter.replaceWithholds(listOf(withhold("RIDECARD_MONTHLY", 1), withhold("CAR", 0), withhold("RIDE", 1)))
        val parent = FrameLayout(activity)
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }

        rows[0].findViewById<View>(R.id.tv_operate).performClick()
        rows[1].findViewById<View>(R.id.tv_operate).performClick()

        assertEquals(listOf("close false RIDECARD_MONTHLY 0", "sign true CAR 1"), taps.calls)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.settingCouponSortRuleLayout).visibility)
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.settingCouponSortRuleLayout).visibility)
    }
}
