package com.cytavel.bundlelibrary.business.view.swh

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.cytavel.bundlelibrary.business.view.HorizontalListView
import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwitchBtnGroupTest {

    private fun tap(list: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
    }

    @Test
    fun aTapOnATabSelectsItAndTellsTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val group = SwitchBtnGroup(activity)
        activity.setContentView(group, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val changes = ArrayList<Pair<Int, String>>()
        group.setOnSwitchChangedListener { index, tab -> changes.add(index to tab.name) }
        group.setDataSource(listOf(TabItem("cats"), TabItem("dogs"), TabItem("all")))
        shadowOf(Looper.getMainLooper()).idle()
        val list = group.findViewById<HorizontalListView>(R.id.switch_group_list)
        val second = list.getChildAt(1)

        tap(list, (second.left + second.right) / 2f, second.height / 2f)

        assertEquals(listOf(1 to "dogs"), changes)
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.view_under_line).visibility)
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById<View>(R.id.view_under_line).visibility)
    }
}
