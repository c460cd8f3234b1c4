/*
 * Resizes a ViewPager's height as the user swipes between pages of different heights.
 * onPageScrolled blends the current and next page heights by the scroll offset. When the offset
 * returns to zero, it snaps to the settled page's height. Page heights are measured without
 * constraints and cached by position, and the adapter clears the cache when its pages are
 * replaced. Constructing the listener registers it on the adapter.
 */
package com.cytavel.library.lego.helper.grid.adapter

import android.util.SparseArray
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class GridViewPagerListener(
    val viewPager: ViewPager?,
    val pagerAdapter: GridViewPagerAdapter?,
    val vgContent: ViewGroup?,
    val vgBackground: ViewGroup?
) : ViewPager.OnPageChangeListener {

    init {
        // Registration lets setPageViews clear this listener's height cache.
        pagerAdapter?.listener = this
    }

    var currentPosition = 0
    private var settledPosition = -1
    private var positionOffset = 0f
    private val pageHeights = SparseArray<Int?>()

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // An offset of exactly zero means a page has settled at position.
        if (positionOffset == 0.0f) {
            settledPosition = -1
            currentPosition = position
            applyCurrentPageHeight()
        } else {
            val count = pagerAdapter?.count ?: 0
            // The last page has no next page, so no blending happens there.
            val nextPosition = if (position < count - 1) position + 1 else position
            if (nextPosition > position) {
                adjustViewPagerHeight(position, nextPosition, positionOffset)
            }
        }
        this.positionOffset = positionOffset
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun adjustViewPagerHeight(position: Int, nextPosition: Int, positionOffset: Float) {
        if (position < 0) return
        if (nextPosition < 0) return
        val fromPageHeight = getPageHeight(position)
        // If either height is unknown or zero, the current height is kept rather than shrinking
        // the pager.
        if (fromPageHeight <= 0) {
            return
        }
        val toPageHeight = getPageHeight(nextPosition)
        if (toPageHeight <= 0) {
            return
        }
        val dH = toPageHeight - fromPageHeight
        if (dH != 0) {
            // Linear blend, for example from 300 to 500 at offset 0.25 gives 300 + 200 × 0.25 =
            // 350, which becomes 350 after truncation.
            val tH = fromPageHeight + dH * positionOffset
            if (tH > 0) {
                viewPager?.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, tH.toInt())
            }
        }

    }

    private fun getPageHeight(position: Int): Int {
        if (position < 0) return 0
        // A missing or zero entry counts as unmeasured, so a page that measures 0 is measured
        // again on each call.
        var height = pageHeights.get(position, 0) ?: 0
        if (height <= 0) {
            height = measurePageHeight(position)
        }
        return height
    }

    /**
     * 高度缓存，外部调用的地方可以在卡片刚绑定数据的时候清一下
     */
    private fun measurePageHeight(position: Int): Int {
        if (position < 0) return 0
        val count = pagerAdapter?.count ?: 0
        if (count <= 0) return 0
        // Positions outside the adapter's page list give 0, which callers treat as unknown.
        if (position > count - 1) return 0
        var measuredHeight = 0
        val pageRv = pagerAdapter?.pageViews?.get(position)
        pageRv?.apply {
            // Zero specs are MeasureSpec.UNSPECIFIED in both directions, so this is the page's
            // natural content height.
            measure(0, 0)
            measuredHeight = this.measuredHeight
        }
        pageHeights.put(position, measuredHeight)
        return measuredHeight
    }

    /**
     * Public so a caller can size the pager to the current page after binding; a height of 0
     * leaves the layout unchanged.
     */
    fun applyCurrentPageHeight() {
        val h = getPageHeight(currentPosition)
        if (h > 0) {
            viewPager?.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, h)
        }
    }

    /**
     * 清一下高度缓存
     */
    fun clearPageHeights() {
        pageHeights.clear()
    }

}
