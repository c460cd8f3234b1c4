/*
 * Shows several sub-adapters as one list: each is wrapped with a vlayout LayoutHelper and a fresh
 * id, then handed to a ComposeAdapter that runs on a SafeVirtualLayoutManager. The view keeps its
 * own ordered list of wrappers next to the delegate's, so findAdapterPosition can map a flat item
 * position back to a section index. removeAdapter only queues a wrapper and the delegate changes
 * when removeWaitList runs, while removeAllAdapter updates both lists at once. Footer state calls
 * go through the IFooterHolder given to setFooterViewHolder.
 */
package com.cytavel.adapter.compose

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.cytavel.adapter.compose.widget.SafeVirtualLayoutManager

@Suppress("MemberVisibilityCanBePrivate", "SameParameterValue", "unused")
class ComposeRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attributeSet, defStyle) {


    /**
     * Mirrors the delegate's sections in order; the indexes taken by removeAdapter and
     * removeAllAdapter, and returned by findAdapterPosition, refer to this list.
     */
    private val adapters = mutableListOf<WrapAdapter<out ViewHolder>>()
    /**
     * Given to each new WrapAdapter and then increased, so wrappers made by this view get the ids
     * 1, 2, 3 and so on.
     */
    private var nextAdapterId = 1

    /**
     * Lazy so that init can assign it; the same instance also backs ComposeAdapter and the scroll
     * methods.
     */
    private val manager by lazy {
        SafeVirtualLayoutManager(context).apply {
            setInitialPrefetchItemCount(4)
        }
    }

    private val delegateAdapter by lazy {
        ComposeAdapter(manager)
    }

    init {
        layoutManager = manager
        adapter = delegateAdapter
        setItemViewCacheSize(10) //缓存ViewHolder的数量
        setRecycledViewPool(RecycledViewPool().apply { //缓存限制
            // (viewType, max) viewType和adapter返回的itemViewType保持一致即可
            setMaxRecycledViews(0, 10)

        })
        layoutAnimation = null
    }

    fun addAdapter(
        pos: Int,
        adapter: Adapter<out ViewHolder>,
        layoutHelper: LayoutHelper
    ) {
        val wrapAdapter = WrapAdapter(adapter, layoutHelper, nextAdapterId)
        nextAdapterId++
        if (adapters.size < pos) {
            adapters.add(wrapAdapter)
        } else {
            adapters.add(pos, wrapAdapter)
        }
        delegateAdapter.addAdapter(pos, wrapAdapter)
    }

    fun addAdapter(adapter: Adapter<out ViewHolder>) {
        addAdapter(adapter, LinearLayoutHelper())
    }

    fun addAdapter(adapter: Adapter<out ViewHolder>, layoutHelper: LayoutHelper) {
        val wrapAdapter = WrapAdapter(adapter, layoutHelper, nextAdapterId)
        nextAdapterId++
        adapters.add(wrapAdapter)
        delegateAdapter.addAdapter(wrapAdapter)
    }

    /**
     * New wrappers are inserted into the local list at pos, in the same order as the delegate
     * inserts them.
     */
    fun addAdapters(pos: Int, adapters: List<Pair<Adapter<out ViewHolder>, LayoutHelper>>) {
        val layoutHelperList = mutableListOf<DelegateAdapter.Adapter<*>>()
        // Clamped so that the local insert cannot throw: pos 1 with pairs X and Y into [A, B]
        // gives [A, X, Y, B].
        var insertPos = pos.coerceIn(0, this.adapters.size)
        adapters.forEach {
            val wrapAdapter = WrapAdapter(it.first, it.second, nextAdapterId)
            nextAdapterId++
            this.adapters.add(insertPos, wrapAdapter)
            insertPos++
            layoutHelperList.add(wrapAdapter)
        }
        delegateAdapter.addAdapters(pos, layoutHelperList)
    }

    fun addAdapters(adapters: List<Pair<Adapter<out ViewHolder>, LayoutHelper>>) {
        // Inserts at the front, unlike addAdapter without a position, which appends.
        addAdapters(0, adapters)
    }

    /**
     * Asks the delegate which wrapper owns the flat item position and returns that wrapper's index
     * in the local list, or -1 if no wrapper owns it or the wrapper is no longer in that list.
     */
    fun findAdapterPosition(pos: Int): Int {
        val pair = delegateAdapter.findAdapterByPosition(pos)
        val adapter = pair?.second
        return adapter?.let {
            adapters.indexOf(adapter)
        } ?: -1
    }

    fun getAdapterCount(): Int {
        // Counts items across all sections as the delegate reports them, not sections.
        return delegateAdapter.itemCount
    }

    fun loadEnd() {
        footerHolder?.showLoadEnd()
    }

    fun noLoading() {
        footerHolder?.showNoLoading()
    }

    fun onLoading() {
        footerHolder?.showLoading()
    }

    fun removeAdapter(pos: Int) {
        val adapter = adapters[pos]
        // Only queued: the delegate keeps the section until removeWaitList runs, but the later
        // indexes here shift down at once.
        waitList.add(adapter)
        adapters.removeAt(pos)
    }

    internal fun removeAllAdapter(start: Int, size: Int) {
        val needRemoveList = mutableListOf<DelegateAdapter.Adapter<*>>()
        val end = start + size
        for (i in start until end) {
            val adapter = adapters[i]
            needRemoveList.add(adapter)
        }
        // Each removeAt(start) moves the next entry into start, so with [A, B, C, D], start 1 and
        // size 2 this leaves [A, D]; a range past the end throws in the loop above before anything
        // is removed.
        repeat(size) {
            adapters.removeAt(start)
        }
        delegateAdapter.removeAdapters(needRemoveList)
        delegateAdapter.notifyDataSetChanged()
    }

    // removeAdapter 后等待 removeWaitList 统一移除
    private val waitList = mutableListOf<WrapAdapter<out ViewHolder>>()
    fun removeWaitList() {
        if (waitList.isEmpty()) return
        // Copied into the delegate's adapter type for removeAdapters; the queue is cleared only
        // after the delegate has dropped them.
        val list = mutableListOf<DelegateAdapter.Adapter<*>>()
        waitList.forEach {
            list.add(it)
        }
        delegateAdapter.removeAdapters(list)
        waitList.clear()
        delegateAdapter.notifyDataSetChanged()
    }

    @Deprecated("请替换成setFooterViewHolder")
    fun setFooterView(view: View) {
        delegateAdapter.composeView = view
    }

    private var footerHolder: IFooterHolder? = null
    fun setFooterViewHolder(footer: IFooterHolder) {
        // The view goes to the delegate for display, and the holder is kept for loadEnd, noLoading
        // and onLoading, which do nothing until this runs.
        delegateAdapter.composeView = footer.getFooterView()
        footerHolder = footer
    }

    fun showFooter(show: Boolean) {
        delegateAdapter.hasFooter = show
    }

    fun showFooter(): Boolean {
        return delegateAdapter.hasFooter
    }

    fun smoothToPosition(pos: Int) {
        manager.scrollToPositionWithOffset(pos, 0)
    }

    fun smoothToPositionWithOffset(pos: Int, offset: Int) {
        manager.scrollToPositionWithOffset(pos, offset)
    }
}
