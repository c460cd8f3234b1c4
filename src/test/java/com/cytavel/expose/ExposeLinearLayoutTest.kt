package com.cytavel.expose

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The checker reads System.currentTimeMillis; instrumenting the package lets the run move that clock.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["com.cytavel.expose"])
class ExposeLinearLayoutTest {

    private fun exposeView(activity: Activity, reports: MutableList<Float>) = ExposeLinearLayout(activity).apply {
        addView(View(activity), ViewGroup.LayoutParams(100, 50))
        setExposeListener { seconds -> reports.add(seconds) }
    }

    @Test
    fun aViewShownTwoSecondsReportsWhenTheWindowLosesFocus() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup().visible()
        val activity = controller.get()
        val reports = ArrayList<Float>()
        activity.setContentView(exposeView(activity, reports), ViewGroup.LayoutParams(100, 50))
        ShadowLooper.idleMainLooper()

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        controller.windowFocusChanged(false)

        assertEquals(1, reports.size)
        assertEquals(2F, reports[0], 0.1F)
    }
}
