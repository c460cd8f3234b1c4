/*
 * Shared base for layout binders. It tracks attach state, the owning adapter, the layout config
 * and an optional performance recorder. Paging runs through a LoadMoreHelper created by init, and
 * the loading calls update that helper and then refresh the adapter. finishLoading stores the item
 * count, which later lets startLoading on two-column layouts refresh only a range instead of
 * everything. Most view and lifecycle callbacks are empty hooks for subclasses.
 */
package com.cytavel.library.lego.core

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.support.IModulePerformance
import com.cytavel.library.lego.helper.LoadMoreHelper
import com.cytavel.library.lego.support.expose.ExposeUtil

abstract class BaseLayoutBinder : ILayoutBinder {

    var layoutConfig: LayoutConfig? = null
    private var attached = false
    var adapter: LayoutViewAdapter? = null
    var loadMoreHelper: LoadMoreHelper? = null

    private var perf: IModulePerformance? = null



    private var lastItemCount = 0

    abstract fun createLayoutModel(): LayoutModel

    override fun onValidExpose(position: Int) {
    }

    /**
     * Returns null when the binder gives no exposure rate, which is the default. Otherwise it
     * defers to ExposeUtil with that rate.
     */
    override fun isValidExpose(itemView: View, itemLocInWindow: IntArray, recyclerView: View, rvLocInWindow: IntArray, startOffset: Int, endOffset: Int): Boolean? {
        val exposeRate = getExposeRate() ?: return null
        return ExposeUtil.isValidExpose(itemView, itemLocInWindow, recyclerView, rvLocInWindow, startOffset, endOffset, exposeRate)
    }

    open fun getExposeRate(): Float? {
        return null
    }

    override fun isAttached(): Boolean {
        return attached
    }

    override fun setAttachedState(isAttached: Boolean) {
        this.attached = isAttached
    }

    fun setPerf(perf: IModulePerformance?) {
        this.perf = perf
    }

    override fun getPerf(): IModulePerformance? {
        return perf
    }

    private fun refreshAdapter() {
        adapter?.notifyAllChanged()
    }

    private fun refreshAdapterForLoad(loadStart: Boolean) {
        getItemCount()
        //刷新全部adapter
        adapter?.notifyAllChanged()
    }

    /**
     * lastItemCount is set only by finishLoading. For example, last 0 gives a full refresh, last
     * 10 and new 10 gives changeItemRange(0, 10), and last 10 and new 12 gives a full refresh.
     */
    private fun refreshChangedItems() {
        if (lastItemCount <= 0) {
            refreshAdapter()
            return
        }
        val newItemCount = getItemCount()
        if (newItemCount == lastItemCount) {
            //如果数量没变 则使用refreshRange
            adapter?.changeItemRange(0, newItemCount)
        } else {
            refreshAdapter()
        }
    }

    /**
     * Must be called before the loading methods have any paging effect, because every helper call
     * is null-safe and does nothing until then.
     */
    fun init(loadMoreListener: ILoadMoreCallback, reverseOrder: Boolean = false) {
        loadMoreHelper = LoadMoreHelper(loadMoreListener, reverseOrder)
    }

    /**
     * Only two-column layouts try the range refresh; every other column count redraws the whole
     * adapter.
     */
    fun startLoading() {
        loadMoreHelper?.startLoad()
        if (layoutConfig?.columnCount == 2) {
            refreshChangedItems()
        } else {
            refreshAdapter()
        }
    }

    fun finishLoading() {
        loadMoreHelper?.completeLoad(true)
        // Records the count that the next startLoading compares against.
        lastItemCount = getItemCount()
        onLoadFinished()
    }

    fun loadMoreSuccess() {
        loadMoreHelper?.loadNextPage()
        refreshAdapterForLoad(true)
    }

    fun loadMoreFailed() {
        loadMoreHelper?.disableLoadMore()
        refreshAdapterForLoad(false)
    }

    fun isFirstPage(): Boolean {
        // With no helper, every load counts as the first page.
        return loadMoreHelper?.isFirstPage() ?: true
    }

    fun resetLoadMore() {
        loadMoreHelper?.resetState()
    }

    override fun onBindLayoutView(layoutView: View) {

    }

    override fun onUnBindLayoutView(layoutView: View) {

    }

    override fun getLayoutExtra(): LayoutBinderExtra? {
        return null
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

    }


    /**
     * Tells the helper a load has been triggered, then calls the subclass hook.
     */
    open fun onLoadMore() {
        loadMoreHelper?.triggerLoad()
        onLoadMoreStarted()
    }

    open fun onLoadMoreStarted() {

    }

    protected open fun onLoadFinished() {

    }

    open fun canLoadMore(): Boolean {
        // Stays false until init has created a helper.
        return loadMoreHelper?.canLoadMore() ?: false
    }

    open var isEnabled: Boolean = true

}
