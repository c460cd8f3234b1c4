/*
 * Keeps a horizontal tab RecyclerView and a ViewPager on the same index in both directions.
 * Selecting a page smooth-scrolls the tab list to that position through GravitySnapHelper, and a
 * snap in the tab list sets the pager item without animation. While the list scrolls, the centered
 * snap item is enlarged and its overlay cleared, and every other visible item is dimmed.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hello.pet.R
import com.cytavel.userbundle.business.vip.refactory.rightdetail.widget.EdgeItemDecoration
import com.cytavel.userbundle.business.vip.refactory.rightdetail.widget.GravitySnapHelper
import com.cytavel.userbundle.business.vip.refactory.rightdetail.widget.ItemSpaceDecoration

/**
 * Desp: 辅助Pager Recyclerview的滚动回调、切换
 */
class RecyclerViewPagerHelper(
        recyclerView: RecyclerView,
        private val viewPager: ViewPager
) : RecyclerView.OnScrollListener(), ViewPager.OnPageChangeListener, GravitySnapHelper.SnapListener {

    val snapHelper = GravitySnapHelper(Gravity.CENTER, true, this)
    var isSnapEnabled = true

    init {
        recyclerView.addItemDecoration(EdgeItemDecoration())
        recyclerView.addItemDecoration(ItemSpaceDecoration(20))
        snapHelper.setSnapToPadding(true)
        snapHelper.attachToRecyclerView(recyclerView)
        viewPager.addOnPageChangeListener(this)
        recyclerView.addOnScrollListener(this)
    }

    fun setCurrentPage(page: Int) {
        viewPager.setCurrentItem(page, false)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Posted to the pager's message queue, so the tab scroll runs after this callback returns.
        viewPager.post { snapHelper.smoothScrollToPosition(position) }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Resets every visible child to scale 1 and overlay alpha 0.2, then sets the snap view to
     * scale 1.5 and alpha 0. Every item layout needs an ImageView with id alphaView, because the
     * lookups are used without a null check.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var count = recyclerView.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val view: View = recyclerView.getChildAt(i)
                view.scaleX = 1f
                view.scaleY = 1f
                view.findViewById<ImageView>(R.id.alphaView).alpha = 0.2f
            }
        }
        recyclerView.layoutManager?.let { layoutManager ->
            snapHelper.findSnapView(layoutManager)?.let {
                it.scaleX = 1.5f
                it.scaleY = 1.5f
                it.findViewById<ImageView>(R.id.alphaView).alpha = 0f
            }
        }
    }

    override fun onSnap(position: Int) {
        viewPager.setCurrentItem(position, false)
    }

}
