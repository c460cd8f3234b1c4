package com.cytavel.userbundle.business.ridecard.history.adapter

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cytavel.userbundle.business.ridecard.history.model.entity.RideCardHistory
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Month card history: a row reused from a record without a description or expiry date shows the
// next record's description and expiry date again.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RideCardHistoryAdapterTest {

    @Test
    fun aReusedRowShowsTheNextRecordsTitleAndExpiry() {
        val app = RuntimeEnvironment.getApplication()
        val bare = RideCardHistory().apply { setEventType(RideCardHistory.EVENTYPE_CARD_BUY) }
        val bought = RideCardHistory().apply {
            setEventType(RideCardHistory.EVENTYPE_CARD_BUY)
            setEventDesc("购买月卡")
            setExpireDateStr("2024-05-01")
        }
        val adapter = RideCardHistoryAdapter(app, listOf(bare, bought))
        val parent = FrameLayout(app)

        val row = adapter.getView(0, null, parent)
        assertEquals(View.GONE, row.findViewById<TextView>(R.id.item_card_title).visibility)

        val reused = adapter.getView(1, row, parent)
        val title = reused.findViewById<TextView>(R.id.item_card_title)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("购买月卡", title.text.toString())
        assertEquals(View.VISIBLE, reused.findViewById<TextView>(R.id.item_card_subtime).visibility)
    }
}
