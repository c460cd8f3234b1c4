package com.cytavel.bundlelibrary.business.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PullListViewTest {

    /** A list shorter than the screen whose loads fail at once (the screens end the pull on an error). */
    private fun failingList(activity: Activity, onPull: (PullListView) -> Unit): PullListView {
        val list = PullListView(activity)
        list.setOnPullToRefreshListener(object : PullListView.OnPullToRefreshListener {
            override fun onPull() = onPull(list)
            override fun onRefreshEnabled(enabled: Boolean) {}
        })
        list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("a", "b"))
        activity.setContentView(list)
        return list
    }

    @Test
    fun aLoadThatFailsAtOnceIsNotStartedAgainByTheRelayoutsItCausesButATapRetriesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var pulls = 0
        val list = failingList(activity) { list ->
            pulls++
            // Bounded so that a list that pulls on every layout ends the test instead of looping.
            if (pulls < 5) list.onPullFinish() else list.onPullNoMoreData()
        }
        repeat(3) {
            activity.window.decorView.requestLayout()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, pulls)

        list.findViewById<View>(R.id.footview_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pulls)
    }
}
