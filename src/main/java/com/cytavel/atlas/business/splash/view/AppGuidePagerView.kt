/*
 * Shows a swipeable guide made of page views supplied by the caller, with a GuideIndicator dot row
 * and a skip label on top. setGuidViews stores the page list and rebuilds the pager through
 * initViewPager. When a page is selected, the listener hides skip on the last page, logs an
 * exposure event, and moves the indicator. A skip click is passed to whatever GuidPageCallback
 * setGuidPagerCallback last set; with none set, the click does nothing.
 */
package com.cytavel.atlas.business.splash.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.hello.pet.R
import com.cytavel.bundlelibrary.ubt.UbtUtil

class AppGuidePagerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    private lateinit var viewPager: ViewPager
    private lateinit var indicator: GuideIndicator
    private lateinit var mMenuSkip : TextView
    /**
     * The adapter reads this list each time it is called rather than keeping a copy, so the list
     * must not be swapped except through setGuidViews, which rebuilds the adapter.
     */
    private var mViews: List<View> = emptyList()
    private var guidPageCallback: GuidPageCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.app_layout_guid_view_pager, this)
        viewPager = findViewById(R.id.view_pager)
        indicator = findViewById(R.id.indicator)
        mMenuSkip = findViewById(R.id.tv_skip)

        mMenuSkip.setOnClickListener { guidPageCallback?.onMenuSkipClick() }

        initViewPager()
    }

    /**
     * Called once from init with no pages and again from setGuidViews, so each call installs a
     * fresh adapter and replaces any earlier page listener with a new one.
     */
    private fun initViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(mViews[position])
            }

            override fun getCount(): Int {
                return mViews.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the page view itself as the key, so a plain identity
                // check is enough here.
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mViews[position])
                return mViews[position]
            }
        }
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With three pages, position 2 is the last one, so skip is hidden there and shown
                // again if the user swipes back to 0 or 1.
                mMenuSkip.visibility = if (position == mViews.size - 1) View.GONE else View.VISIBLE

                UbtUtil.addPlatformExposeEvent(
                    "guid_page",
                    "guide_sub_page",
                    (position + 1).toString(), 1
                )

                indicator.setSelect(position)
            }
        })
        // Keeping every page alive means the pager rarely calls destroyItem. On the empty first
        // call, the size is 0, which ViewPager raises to its minimum of 1.
        viewPager.offscreenPageLimit = mViews.size
        indicator.setSize(mViews.size)
        // Skip is shown again on every rebuild because the previous page list may have left it
        // hidden on its last page.
        mMenuSkip.visibility = View.VISIBLE
    }

    fun setGuidPagerCallback(callback: GuidPageCallback?) {
        this.guidPageCallback = callback
    }

    fun setGuidViews(views: List<View>) {
        // An empty list is ignored and keeps the pages already shown, because the indicator and
        // the last-page check both need at least one page.
        if (views.isEmpty()) {
            return
        }
        this.mViews = views
        initViewPager()
    }

    interface GuidPageCallback {
        fun onMenuSkipClick()
    }
}
