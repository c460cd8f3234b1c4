/*
 * Shows a horizontal scroll position for a RecyclerView by moving an inner bar inside a track. The
 * init block inflates the layout and finds both bars, and bindRecycleView adds a scroll listener.
 * On every scroll event that listener calls updateMargin, which turns the list's scroll fraction
 * into a left margin for the indicator. setConfig colours the track and the indicator from colour
 * strings.
 */
package com.cytavel.library.lego.helper.grid.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.ui.layout.HMUILinearLayout

/**
 * 左右滚动条的指示器view
 */
class HorizontalScrollbarIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var scrollbarBackground: HMUILinearLayout? = null
    var scrollbarIndicator: HMUILinearLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.lego_grid_card_scroll_bar, this)
        scrollbarBackground = findViewById(R.id.scrollbarBackground)
        scrollbarIndicator = findViewById(R.id.scrollbarIndicator)
    }

    /**
     * Example: range 1000, extent 400 and offset 300 give canScroll 600 and percent 0.5. The
     * margin is then half of 20dp, and it reaches the full 20dp at the end of the list.
     */
    private fun updateMargin(context: Context, recyclerView: RecyclerView) {
        val maxScroll = recyclerView.computeHorizontalScrollRange()
        val curScrollOffset = recyclerView.computeHorizontalScrollOffset()
        val canScroll = maxScroll - recyclerView.computeHorizontalScrollExtent()
        // canScroll is 0 when the content fits the view. Returning keeps the current margin
        // instead of dividing by zero.
        if (canScroll == 0)
            return
        val percent = curScrollOffset * 1F / canScroll
        val indicatorWidth = DeviceUtil.dip2px(context, 20F)
        val margin = percent * indicatorWidth
        (scrollbarIndicator?.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = margin.toInt()
        }.let {
            // Assigning layoutParams again requests a layout, so the new margin shows on screen.
            scrollbarIndicator?.layoutParams = it
        }

    }

    /**
     * A null list is ignored. Every call adds one more listener.
     */
    fun bindRecycleView(recyclerView: RecyclerView?) {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateMargin(context, recyclerView)
            }
        })

    }

    /**
     * Color.parseColor throws on a null or unknown string. If the background colour fails, the
     * indicator colour is skipped too.
     */
    fun setConfig(colorBackground: String?, colorIndicator: String?) {
        try {
            scrollbarBackground?.setBackgroundColor(Color.parseColor(colorBackground))
            scrollbarIndicator?.setBackgroundColor(Color.parseColor(colorIndicator))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
