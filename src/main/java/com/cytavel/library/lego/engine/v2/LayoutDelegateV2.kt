/*
 * Wires a RecyclerView to the v2 layout engine. setConfig installs a staggered grid layout
 * manager, a LayoutAdapterV2, a divider decoration and a scroll listener, and the item methods
 * forward component lists to that adapter. setConfig must run first, since the other methods go
 * through the adapter it creates and do nothing while it is null. While scrolling, private
 * StaggeredGridLayoutManager and RecyclerView methods are reached by reflection to fill gaps and
 * refresh decoration insets.
 */
package com.cytavel.library.lego.engine.v2

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.core.ILayoutDelegate
import java.lang.reflect.Method

class LayoutDelegateV2(rv: RecyclerView) : ILayoutDelegate {

    //代理的容器
    var recyclerView: RecyclerView = rv

    private var layoutManager: StaggeredGridLayoutManager? = null
    private var adapter: LayoutAdapterV2? = null

    private var config : LayoutConfig? = null
    /**
     * These handles are resolved once by reflection and stay null if the lookup fails.
     */
    private var checkForGapsMethod: Method? = null
    private var markItemDecorInsetsDirtyMethod: Method? = null

    private val isCheckGapSupported: Boolean
        /**
         * 是否支持检查
         */
        private get() = true

    private fun initScrollListener() {
        if (!isCheckGapSupported) {
            return
        }
        try {
            // getDeclaredMethod reaches these non-public methods, and isAccessible lets them be
            // invoked. Any failure leaves the handle null, and the listener then invokes nothing
            // through it.
            checkForGapsMethod =
                StaggeredGridLayoutManager::class.java.getDeclaredMethod("checkForGaps")
            checkForGapsMethod?.isAccessible = true
            markItemDecorInsetsDirtyMethod =
                RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
            markItemDecorInsetsDirtyMethod?.isAccessible = true
        } catch (throwable: Throwable) {
            // 反射失败时忽略，监听中会跳过
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val needsRedraw = checkForGapsMethod?.invoke(recyclerView.layoutManager)
                    // A null or non-Boolean result, including one from a missing method handle,
                    // ends the callback. Only true marks the decoration insets dirty so that
                    // offsets are recomputed.
                    val redraw = needsRedraw as? Boolean ?: return
                    if (redraw) {
                        markItemDecorInsetsDirtyMethod?.invoke(recyclerView)
                    }
                } catch (throwable: Throwable) {
                    // 反射调用失败时忽略
                }
            }
        })
    }

    private fun updateLayoutManager(list: List<LayoutViewAdapter>) {
        // The first grid-like component decides the span count, which is read from its
        // layoutModel.leftMargin. If there is no such component, or the value is 0 or less, the
        // layout manager is left unchanged.
        val maxItem = list.firstOrNull { it.layoutModel.isGridLike() }
        val spanCount = maxItem?.layoutModel?.leftMargin ?: 0
        if (spanCount <= 0) return
        // A new manager is set only when the value differs from the configured span count, or from
        // 0 when there is no config.
        if (spanCount != config?.spanCount ?: 0){
            recyclerView.layoutManager = StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL)
        }
    }

    override val adapterCount: Int
        get() = adapter?.data?.size ?: 0

    override fun getItem(position: Int): LayoutViewAdapter? = adapter?.getAdapterAt(position)

    override fun smoothScrollToPosition(adapter: LayoutViewAdapter?, position: Int, offset: Int) {
        if (adapter == null) return
        this.adapter?.let { layoutAdapter ->
            val absPosition = layoutAdapter.getAbsolutePosition(adapter, position)
            // Positions outside 0 until the RecyclerView's current item count are ignored rather
            // than scrolled to.
            if (absPosition < 0) return
            val allCount = recyclerView.adapter?.itemCount
            if (allCount == null || absPosition >= allCount) {
                return
            }
            recyclerView.smoothScrollToPosition(absPosition)
        }
    }

    override fun setConfig(config: LayoutConfig) {
        this.config = config
        // Span counts below 2 are raised to 2.
        val spanCount = if (config.spanCount >= 2) config.spanCount else 2
        layoutManager = SafeStaggerGridLayoutManager(spanCount, RecyclerView.VERTICAL).also {
            recyclerView.layoutManager = it
        }
        adapter = LayoutAdapterV2(arrayListOf(), config).also {
            recyclerView.adapter = it
        }
        // The decoration takes the adapter, so it must be added after the adapter is created just
        // above.
        recyclerView.addItemDecoration(DividerItemDecoration(adapter!!))
        initScrollListener()
    }

    override fun setItems(viewAdapters: List<LayoutViewAdapter>) {
        // Appends to the components already shown.
        adapter?.addAdapters(viewAdapters)
    }

    override fun removeItem(position: Int) {}

    override fun addItems(viewAdapters: List<LayoutViewAdapter>) {
        // Replaces all components, then may swap the layout manager based on the new list.
        adapter?.setAdapters(viewAdapters)
        updateLayoutManager(viewAdapters)
    }

    override fun replaceItems(items: List<LayoutViewAdapter>?) {
        // Removes the given components; null removes nothing.
        adapter?.removeAdapters(items)
    }

}
