package com.cytavel.userbundle.business.redpacket.detail

import android.app.Application
import android.os.Looper
import android.view.View
import com.cytavel.bundlelibrary.business.view.PullListView
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketDetailInfo
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class RedPacketDetailActivityTest {

    @Before
    fun setUp() {
        // The networking the app sets up at its start; no server answers here, so the screen's
        // request fails and the list ends its pull.
        Fetch.init(RuntimeEnvironment.getApplication(), Config())
    }

    private fun open(): RedPacketDetailActivity {
        val activity = Robolectric.buildActivity(RedPacketDetailActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun record(awardStatus: Int, failReason: String?) = RedPacketDetailInfo().apply {
        setType(1)
        setAwardStatus(awardStatus)
        setAmount("5.00")
        setDesc("骑行红包")
        setFailReason(failReason)
        setTime(1_700_000_000_000L)
    }

    private fun RedPacketDetailActivity.row(position: Int): View {
        val list = findViewById<PullListView>(R.id.redpacket_detail_lv)
        return list.adapter.getView(position, null, list)
    }

    @Test
    fun anExpiredRecordShowsWhyOnATapAndACreditedOneHasNoReasonToShow() {
        val activity = open()
        activity.showRecords(listOf(record(2, "活动已结束"), record(1, "不会显示")))
        activity.showEmpty(false)

        val credited = activity.row(1)
        assertFalse(credited.hasOnClickListeners())

        activity.row(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ReasonDialog
        assertEquals("活动已结束", dialog.contentTextView.text.toString())
    }

    @Test
    fun withNoRecordsTheEmptyNoticeReplacesTheList() {
        val activity = open()
        activity.showEmpty(true)

        assertEquals(View.GONE, activity.findViewById<View>(R.id.redpacket_detail_lv).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detail_empty_llt).visibility)
    }
}
