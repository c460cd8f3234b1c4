package com.cytavel.userbundle.business.redpacket.detail

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytavel.bundlelibrary.business.view.PullListView
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketDetailInfo
import com.cytavel.networking.http.core.aware.ApiModelFieldAutoWire
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RedPacketDetailActivityTest {

    @Before
    fun setUp() {
        // The screens build their request models on opening; the app sets the models' autowiring up at start.
        ApiModelFieldAutoWire.init(RuntimeEnvironment.getApplication())
    }

    private fun open(): RedPacketDetailActivity {
        val activity = Robolectric.buildActivity(RedPacketDetailActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun record(type: Int, awardStatus: Int, failReason: String?) = RedPacketDetailInfo().apply {
        setType(type)
        setAwardStatus(awardStatus)
        setAmount("5.00")
        setDesc("骑行红包")
        setFailReason(failReason)
        setTime(1_700_000_000_000L)
    }

    /** The row the list shows for the record at this position (footer rows come after the records). */
    private fun RedPacketDetailActivity.row(position: Int): View {
        val list = findViewById<PullListView>(R.id.redpacket_detail_lv)
        return list.adapter.getView(position, null, list)
    }

    @Test
    fun loadedRecordsAreListedAndAnExpiredOneShowsWhyOnATap() {
        val activity = open()
        activity.showRecords(listOf(record(1, 2, "活动已结束"), record(1, 1, null)))
        activity.showEmpty(false)

        val list = activity.findViewById<PullListView>(R.id.redpacket_detail_lv)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.detail_empty_llt).visibility)

        activity.row(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ReasonDialog
        assertTrue(dialog.isShowing)
        assertEquals("活动已结束", dialog.contentTextView.text.toString())
    }

    @Test
    fun aCreditedRecordHasNoReasonToShow() {
        val activity = open()
        activity.showRecords(listOf(record(1, 1, "不会显示")))

        val row = activity.row(0)
        assertTrue(!row.hasOnClickListeners())
        row.performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun withNoRecordsTheEmptyNoticeReplacesTheList() {
        val activity = open()
        activity.showEmpty(true)

        assertEquals(View.GONE, activity.findViewById<View>(R.id.redpacket_detail_lv).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detail_empty_llt).visibility)
        assertEquals("暂无记录", activity.findViewById<TextView>(R.id.detail_empty_tv).text.toString())
    }
}
