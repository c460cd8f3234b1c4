package com.cytavel.expose

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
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

    // The window's draw pass tells the tree observer of a scroll; under Robolectric nothing is drawn, so the run tells it.
    private fun scroll(scrollView: NestedScrollView, y: Int) {
        scrollView.scrollTo(0, y)
        ReflectionHelpers.callInstanceMethod<Unit>(scrollView.viewTreeObserver, "dispatchOnScrollChanged")
    }

    @Test
    fun aViewScrolledInAndOutReportsTheTimeItWasShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val reports = ArrayList<Float>()
        val scrollView = NestedScrollView(activity)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(View(activity), ViewGroup.LayoutParams(100, 300))
        column.addView(exposeView(activity, reports), ViewGroup.LayoutParams(100, 50))
        column.addView(View(activity), ViewGroup.LayoutParams(100, 300))
        scrollView.addView(column)
        activity.setContentView(scrollView, ViewGroup.LayoutParams(100, 100))
        scrollView.setExposeScrollerListener()
        ShadowLooper.idleMainLooper()

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        scroll(scrollView, 250)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        scroll(scrollView, 0)

        assertEquals(1, reports.size)
        assertEquals(2F, reports[0], 0.1F)
    }
}
