/*
 * Binds a grid card as a single page inside a ViewPager. It builds one vertical-grid RecyclerView
 * filled by a TopEnterAdapter, hands it to a new GridViewPagerAdapter and sizes the pager to the
 * page's measured height. bind keeps the view holder and the pager adapter in fields.
 * reportVisibleItems uses these through getCurrentAdapter to find the shown page and report all of
 * its items, not only the visible ones. If bind has not run, no adapter is found, and the tracker
 * is cleared and then passed null.
 */
package com.cytavel.library.lego.helper.grid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cytavel.library.lego.helper.grid.adapter.GridViewPagerAdapter
import com.cytavel.library.lego.helper.grid.adapter.SpaceItemDecoration
import com.cytavel.library.lego.helper.grid.adapter.TopEnterAdapter
import com.cytavel.library.lego.helper.grid.model.GridListEntity
import com.cytavel.publicbundle.logger.Logger

class GridCardOnePageStyle(pageKey: String, cardKey: String) : GridCardStyle(pageKey, cardKey) {

    override fun getStyleType(): Int {
        return 3
    }

    var pagerAdapter: GridViewPagerAdapter? = null
    var viewHolder: AbsGridCard.VH? = null

    override fun bind(context: Context?, vh: AbsGridCard.VH?, entity: GridListEntity?) {
        vh ?: return
        context ?: return
        viewHolder = vh

        vh.contentPageStyle?.visibility = View.VISIBLE
        vh.pagerIndicator?.visibility = View.GONE
        vh.contentScrollStyle?.visibility = View.GONE
        // A new pager adapter is created on every bind and replaces any earlier one.
        pagerAdapter = GridViewPagerAdapter()
        vh.viewPager?.adapter = pagerAdapter

        // Missing column count gives 4 here, the same as the scroll style.
        val column = entity?.column?.toInt() ?: 4
        // Only one page is built here, so the height loop below measures a single view.
        val pageViews = mutableListOf<RecyclerView>()
        val recyclerView = RecyclerView(context).apply {
            layoutParams = ViewPager.LayoutParams()
            layoutManager =
                GridLayoutManager(context, column, GridLayoutManager.VERTICAL, false)
            addItemDecoration(
                SpaceItemDecoration(
                    context,
                    entity?.extensionStyle?.lineSpacing,
                    entity?.extensionStyle?.columnSpacing
                )
            )
            itemAnimator = null
            adapter = TopEnterAdapter(cardKey, context, entity?.extensionStyle, trackManager).also {
                it.replaceItems(entity?.items)
            }
        }

        pageViews.add(recyclerView)

        pagerAdapter?.setPageViews(pageViews)

        // 取所有页面中最高的高度作为 ViewPager 高度
        var maxHeight = 0
        for (pageView in pageViews) {
            // An UNSPECIFIED spec lets the page report its full content height without a parent
            // limit.
            pageView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            maxHeight = maxOf(maxHeight, pageView.measuredHeight)
        }

        // When the measured height is 0, the pager keeps its current layout params.
        if (maxHeight > 0) {
            vh.viewPager?.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                maxHeight
            )
        }
    }

    private fun getCurrentAdapter(): TopEnterAdapter? {
        val viewHolder = viewHolder
        // Returns null when there is no view holder or pager. The index is checked against the
        // page count before get is called.
        val currentItem = viewHolder?.viewPager?.currentItem ?: return null
        if (currentItem < (pagerAdapter?.pageViews?.size ?: 0)) {
            val adapter =
                pagerAdapter?.pageViews?.get(currentItem)?.adapter as? TopEnterAdapter
            return adapter
        }
        return null
    }

    override fun reportVisibleItems(position: Int) {
        // position is only logged; the current pager page decides what is reported.
        Logger.debugTagged("YLG", "onValidExpose.position:$position")
        val adapter = getCurrentAdapter()
        val items = adapter?.items
        // Clearing first means the tracker holds exactly the current page's full item list.
        trackManager?.clearItems()
        trackManager?.trackNewItems(items)
    }
}
