/*
 * Feeds a ViewPager from a list of prebuilt RecyclerView pages, adding and removing those same
 * views as pages are created and destroyed. The attached listener's cached page heights are
 * dropped whenever the page list is replaced.
 */
package com.cytavel.library.lego.helper.grid.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

class GridViewPagerAdapter : PagerAdapter() {

    val pageViews = mutableListOf<RecyclerView>()
    var listener: GridViewPagerListener? = null

    fun setPageViews(curViews: List<RecyclerView>) {
        // Heights are cached by position, so they go stale once the pages change.
        listener?.clearPageHeights()
        pageViews.clear()
        pageViews.addAll(curViews)
        notifyDataSetChanged()
    }

    fun clearPages() {
        pageViews.clear()
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj !is View) return
        container.removeView(obj)
    }

    override fun getCount() = pageViews.size

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and re-create every page on
     * notifyDataSetChanged, so a replaced list actually shows.
     */
    override fun getItemPosition(any: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews[position]
        container.addView(view)
        return view
    }

    /**
     * The page object is the view itself, as instantiateItem returns it.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj


}
