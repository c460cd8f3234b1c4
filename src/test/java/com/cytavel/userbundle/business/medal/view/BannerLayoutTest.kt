package com.cytavel.userbundle.business.medal.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h300dp-mdpi")
class BannerLayoutTest {
    private lateinit var banner: BannerLayout
    private lateinit var list: RecyclerView
    private val settled = mutableListOf<Int>()

    @Before
    fun showFiveMedals() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        banner = BannerLayout(activity)
        banner.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(100, 100)
                }) {}

            override fun getItemCount() = 5
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.tag = position
            }
        })
        banner.setBannerSize(5)
        banner.setOnBannerScrollListener(object : BannerLayout.OnBannerScrollListener {
            override fun onStateChanged(position: Int) {
                settled.add(position)
            }
        })
        activity.setContentView(banner, FrameLayout.LayoutParams(400, 300))
        list = banner.getChildAt(0) as RecyclerView
        idle()
    }

    private fun idle() {
        repeat(20) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS) }
    }

    private fun centred(): View = (0 until list.childCount).map { list.getChildAt(it) }
        .minByOrNull { Math.abs((it.left + it.right) / 2 - list.width / 2) }!!

    @Test
    fun theChosenMedalStandsEnlargedInTheMiddle() {
        assertEquals(0, centred().tag)
        assertEquals(1.5f, centred().scaleX, 0.01f)

        banner.setCurrentIndex(3)
        idle()
        val middle = centred()
        assertEquals(3, middle.tag)
        assertEquals(list.width / 2, (middle.left + middle.right) / 2)
        assertEquals(1.5f, middle.scaleX, 0.01f)
        val neighbour = (0 until list.childCount).map { list.getChildAt(it) }.first { it.tag == 4 }
        assertEquals(1f, neighbour.scaleX, 0.01f)
    }

    @Test
    fun aSwipeMovesOneMedalAndReportsIt() {
        list.fling(20000, 0)
        idle()
        assertEquals(1, centred().tag)
        assertEquals(listOf(1), settled)
    }
}
