/*
 * Shows a grid card as swipeable pages: the entity's items are cut into page-sized slices, each
 * slice becomes a vertical grid RecyclerView, and the pages are handed to a GridViewPagerAdapter
 * on the card's ViewPager. bind caches the view holder, switches to the paged container, builds
 * the pages and then sets up the page indicator. Each bind also attaches two page-change
 * listeners: one gets the content and background views, and the other sends the selected page's
 * items to trackManager. reportVisibleItems reads the cached vh and pagerAdapter, so it finds
 * nothing to report until bind has run.
 */
package com.cytavel.library.lego.helper.grid

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cytavel.library.lego.helper.grid.adapter.GridViewPagerAdapter
import com.cytavel.library.lego.helper.grid.adapter.GridViewPagerListener
import com.cytavel.library.lego.helper.grid.adapter.SpaceItemDecoration
import com.cytavel.library.lego.helper.grid.adapter.TopEnterAdapter
import com.cytavel.library.lego.helper.grid.helper.GridCardTrackManager
import com.cytavel.library.lego.helper.grid.helper.scaleFloatValue
import com.cytavel.library.lego.helper.grid.model.GridListEntity
import com.cytavel.library.lego.helper.grid.widget.indicator.ScrollingPagerIndicator

/**
 * 多行翻页样式：
 * - ViewPager 分页滚动，每页为一个 RecyclerView 网格
 */
internal class GridCardMultiRowPageStyle(pageKey: String, cardKey: String) : GridCardStyle(pageKey, cardKey) {

    var pagerAdapter: GridViewPagerAdapter? = null
    var pagerListener: GridViewPagerListener? = null

    /** 当前缓存的 vh 引用，用于 reportVisibleItems 时读取 ViewPager */
    var vh: AbsGridCard.VH? = null

    private var exposeListener: ValidExposeListener? = null

    override fun getStyleType() = 0

    override fun bind(context: Context?, vh: AbsGridCard.VH?, entity: GridListEntity?) {
        // With a null holder nothing is cached or changed, so a later reportVisibleItems still
        // reads the previous holder.
        vh ?: return
        this.vh = vh

        // 显示翻页容器，隐藏单行容器
        vh.contentPageStyle?.visibility = View.VISIBLE
        vh.contentScrollStyle?.visibility = View.GONE

        buildPages(vh, entity, context)
        bindIndicator(vh, entity, context)
    }

    /**
     * The position argument is ignored; the page comes from the ViewPager's current item. Earlier
     * tracked items are cleared before this page's items are tracked.
     */
    override fun reportVisibleItems(position: Int) {
        val pageAdapter = getCurrentAdapter() ?: return
        val items = pageAdapter.items ?: return
        trackManager?.clearItems()
        trackManager?.trackNewItems(items)
    }

    /** 将 items 按每页大小拆分，为每页创建一个 RecyclerView */
    private fun buildPages(vh: AbsGridCard.VH, entity: GridListEntity?, context: Context?) {
        // Without a context no pages, adapter or listeners are created, and the previous
        // pagerAdapter stays in place.
        context ?: return

        val items = entity?.items
        val itemCount = items?.size ?: 0
        val columnCount = entity?.column?.toInt() ?: 0
        val effectivePageCount = entity?.getPageCount() ?: 0
        val pageSize = entity?.getPageSize() ?: 0
        val tailPageCount = if (entity?.hasTail() == true) 1 else 0
        // One extra page is added when the entity reports a tail, on top of the pages it counts
        // itself.
        val totalPages = effectivePageCount + tailPageCount

        val pageViews = ArrayList<RecyclerView>()

        for (pageIndex in 0 until totalPages) {
            // Slices are contiguous and the last one is cut short at itemCount: with pageSize 8
            // and 10 items, page 0 takes indices 0–7 and page 1 takes 8–9.
            val start = pageIndex * pageSize
            val end = minOf((pageIndex + 1) * pageSize, itemCount)
            val pageItems = items?.subList(start, end)

            val rv = RecyclerView(context).apply {
                layoutParams = ViewPager.LayoutParams()
                val extensionStyle = entity?.extensionStyle
                
                // alignMode 为 1 且本页 item 数量不超过列数时，使用 item 数量作为列数
                val alignToItemCount = entity?.alignMode == 1 && (pageItems?.size ?: 0) <= columnCount
                // Example: columnCount 4, alignMode 1 and a page of 3 items gives 3 columns, so a
                // short page spreads across the full width instead of leaving an empty fourth
                // cell.
                val effectiveColumnCount = if (alignToItemCount) {
                    pageItems?.size ?: 0
                } else {
                    columnCount
                }
                // GridLayoutManager rejects a span count below 1. Zero columns happen when the
                // entity has no column value or the page is empty, so the count is raised to 1.
                layoutManager = GridLayoutManager(context, maxOf(effectiveColumnCount, 1), RecyclerView.VERTICAL, false)
                if (alignToItemCount) {
                    // The adapter below receives this same extensionStyle object, so it sees the
                    // adjusted column count.
                    extensionStyle?.column = effectiveColumnCount.toFloat()
                }
                addItemDecoration(SpaceItemDecoration(context, extensionStyle?.lineSpacing, extensionStyle?.columnSpacing))
                // Removing the item animator stops change animations when replaceItems fills the
                // page.
                itemAnimator = null

                adapter = TopEnterAdapter(cardKey, context, entity?.extensionStyle, trackManager).also { adapter ->
                    adapter.replaceItems(pageItems)
                }
            }

            pageViews.add(rv)
        }

        pagerAdapter = GridViewPagerAdapter()

        // A rebind reuses the same ViewPager. Removing the previous listeners first keeps them
        // from piling up and firing several times per page change.
        pagerListener?.let { vh.viewPager?.removeOnPageChangeListener(it) }
        exposeListener?.let { vh.viewPager?.removeOnPageChangeListener(it) }
        pagerListener = GridViewPagerListener(vh.viewPager, pagerAdapter, vh.content, vh.background as ViewGroup?).also {
            vh.viewPager?.addOnPageChangeListener(it)
        }
        // 添加有效曝光监听器
        exposeListener = ValidExposeListener(trackManager, pagerAdapter).also {
            vh.viewPager?.addOnPageChangeListener(it)
        }
        vh.viewPager?.adapter = pagerAdapter

        // 在 viewPager 设置完成、并且监听器已绑定后，再将 pageViews 赋给 pagerAdapter，
        // 并手动触发第一次布局同步。
        pagerAdapter?.setPageViews(pageViews)
        pagerAdapter?.listener?.applyCurrentPageHeight()
    }

    private fun bindIndicator(vh: AbsGridCard.VH, entity: GridListEntity?, context: Context?) {
        when {
            // When the entity is neither single- nor multi-page (for example a null entity), the
            // indicator's visibility is left as it was.
            entity?.isSinglePage() == true -> vh.pagerIndicator?.visibility = View.GONE
            entity?.isMultiPage() == true -> {
                vh.pagerIndicator?.visibility = View.VISIBLE
                vh.viewPager?.let {
                    vh.pagerIndicator?.attachToPager(it)
                }
                // 根据服务端下发的配置设置 indicator 颜色和位置
                try {
                    val extensionStyle = entity.extensionStyle
                    
                    // 设置选中颜色
                    if (!TextUtils.isEmpty(extensionStyle?.indicatorSelectedColor)) {
                        vh.pagerIndicator?.setSelectedDotColor(
                            Color.parseColor(entity.extensionStyle?.indicatorSelectedColor)
                        )
                    }
                    
                    // 设置未选中颜色
                    if (!TextUtils.isEmpty(entity.extensionStyle?.indicatorUnselectedColor)) {
                        vh.pagerIndicator?.setDotColor(
                            Color.parseColor(entity.extensionStyle?.indicatorUnselectedColor)
                        )
                    }
                    
                    // 设置位置：通过 margin 调整上边距
                    if (vh.pagerIndicator?.layoutParams is ViewGroup.MarginLayoutParams) {
                        val layoutParams = vh.pagerIndicator?.layoutParams as? ViewGroup.MarginLayoutParams
                        layoutParams?.topMargin = scaleFloatValue(entity.extensionStyle?.indicatorSpacing, context).toInt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getCurrentAdapter(): TopEnterAdapter? {
        // Returns null when nothing is bound, when the current index lies beyond the built pages,
        // or when the page's adapter is not a TopEnterAdapter.
        val currentPos = vh?.viewPager?.currentItem ?: return null
        return if (currentPos < (pagerAdapter?.pageViews?.size ?: 0)) {
            val adapter = pagerAdapter?.pageViews?.get(currentPos)?.adapter
            if (adapter is TopEnterAdapter) adapter else null
        } else null
    }

    /** 有效曝光监听器：监听ViewPager页面切换，上报当前页商品 */
    class ValidExposeListener(
        var trackManager: GridCardTrackManager?,
        var pagerAdapter: GridViewPagerAdapter?
    ) : ViewPager.OnPageChangeListener {

        /**
         * Starting at -1 means the first selected page is always reported. Selecting the same page
         * again in a row is ignored.
         */
        var lastPosition = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (lastPosition != position) {
                lastPosition = position
                // 这里直接上报当前页的items
                reportPage(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * Unlike reportVisibleItems, this does not clear earlier items before tracking the new
         * page.
         */
        private fun reportPage(position: Int) {
            val pageAdapter = getAdapterAt(position)
            val items = pageAdapter?.items
            trackManager?.trackNewItems(items)
        }

        private fun getAdapterAt(position: Int): TopEnterAdapter? {
            // The bounds check guards against a position beyond the current page list, which would
            // otherwise throw on get.
            if (position < (pagerAdapter?.pageViews?.size ?: 0)) {
                val adapter = pagerAdapter?.pageViews?.get(position)?.adapter
                return if (adapter is TopEnterAdapter) adapter else null
            }
            return null
        }
    }
}
