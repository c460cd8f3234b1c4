package com.cytavel.ads.base.view.banner.indicator

import android.view.View
import android.view.ViewGroup

/**
 * Page indicator of a banner: the pager adds its view to the banner's parent with its layout
 * params and tells it the page count and paging progress, in data positions.
 */
interface Indicator {
    fun getView(): View?

    fun getParams(): ViewGroup.LayoutParams?

    fun initIndicatorCount(pagerCount: Int)

    fun onPageScrolled(position: Int, positionOffset: Float)

    fun onPageSelected(position: Int)
}
