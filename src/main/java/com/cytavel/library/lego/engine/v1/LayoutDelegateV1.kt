/*
 * Drives a LegoRecyclerView with a SafeVirtualLayoutManager and a LayoutAdapterV1, where each card
 * appears as one CardAdapterDelegateV1 section. setConfig must run first, because it attaches the
 * manager and adapter to the view and registers a scroll listener. The item methods turn
 * LayoutViewAdapters into their card delegates and add, replace or remove them in the layout
 * adapter. Positions are translated between flat list positions and per-card positions by walking
 * the sections in order. While scrolling, a config flag can make the listener run a stagger gap
 * check on the last visible section.
 */
package com.cytavel.library.lego.engine.v1

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.cytavel.adapter.compose.widget.SafeVirtualLayoutManager
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.core.ILayoutDelegate
import com.cytavel.library.lego.utils.isConfigTrue
import com.cytavel.library.lego.utils.isFeatureEnabled

internal class LayoutDelegateV1(var rv: LegoRecyclerView) : ILayoutDelegate {
    /**
     * The manager is created lazily with the view's context, and it prefetches 4 items on first
     * layout.
     */
    private val manager by lazy {
        SafeVirtualLayoutManager(rv.context).apply {
            initialPrefetchItemCount = 4
        }
    }
    private val layoutAdapter: LayoutAdapterV1 by lazy {
        LayoutAdapterV1(manager)
    }
    override val adapterCount: Int
        get() = layoutAdapter.itemCount

    /**
     * index is a flat position across all sections. The result is null when no section holds that
     * position, or when the section holding it is not a CardAdapterDelegateV1.
     */
    override fun getItem(index: Int): LayoutViewAdapter? {
        val findAdapter = layoutAdapter.findAdapterByPosition(index)?.second
        val cardAdapterDelegate = findAdapter as? CardAdapterDelegateV1
        return cardAdapterDelegate?.viewAdapter
    }

    override fun smoothScrollToPosition(
        viewAdapter: LayoutViewAdapter?,
        position: Int,
        offset: Int
    ) {
        // The flat target is found by adding the item counts of earlier sections to position. For
        // example, if the sections hold 3 and 5 items and the target is the second section at
        // position 2, then item goes -1 → 2 → 5, which is flat position 5.
        viewAdapter ?: return

        // Sum the item counts of the adapters in front of the target adapter
        var item = -1
        val childAdapterCount = layoutAdapter.adaptersCount
        if (childAdapterCount > 0) {
            run start@{
                var index = 0
                while (index < childAdapterCount) {
                    val findAdapter = layoutAdapter.findAdapterByIndex(index++)
                    val cardAdapterDelegate3 = findAdapter as? CardAdapterDelegateV1
                    // Sections that are not CardAdapterDelegateV1 are skipped without adding their
                    // items to the count.
                    val adapter3 = cardAdapterDelegate3?.viewAdapter ?: continue
                    if (adapter3.cardId == viewAdapter.cardId && adapter3.adapterId == viewAdapter.adapterId) {
                        item += position + 1
                        return@start
                    }
                    item += adapter3.getItemCount()
                }
            }
        }

        // If no section matches, item ends at the total count minus one. A result past the end is
        // pulled back by one.
        item = if (item < layoutAdapter.itemCount) {
            item
        } else {
            item - 1
        }

        // A negative result happens only when the target section is not found and the list is
        // empty. In that case nothing scrolls.
        if (item < 0) {
            return
        }

        manager.scrollToPositionWithOffset(item, offset)
    }

    /**
     * Each call attaches the manager and adapter again and adds one more scroll listener.
     */
    override fun setConfig(config: LayoutConfig) {
        rv.layoutManager = manager
        rv.adapter = layoutAdapter

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops and the lego_opt_stagger_v2 feature is on, the view is
                // relaid out if the last visible item belongs to a stagger section.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isStaggerOptV2()) {
                    requestLayoutIfStagger(recyclerView)
                }
            }

            @Deprecated("没发现有实际效果")
            private fun requestLayoutIfStagger(view: RecyclerView) {
                val layoutManager = view.layoutManager
                if (layoutManager !is LinearLayoutManager) {
                    return
                }

                val lastP = layoutManager.findLastVisibleItemPosition()
                val lastH = rv.findAdapterPosition(lastP)
                // 只有在堆叠的情况下才 requestLayout
                if (LayoutType.STAGGER == lastH?.layoutModel?.type) {
                    view.requestLayout()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // When the lego_opt_stagger config is set, every scroll event triggers a gap check
                // on the last visible section.
                if (isStaggerOpt()) {
                    checkStaggerGaps(recyclerView)
                }
            }

            private fun checkStaggerGaps(view: RecyclerView) {
                val layoutManager = view.layoutManager
                if (layoutManager !is LinearLayoutManager) {
                    return
                }

                val lastP = layoutManager.findLastVisibleItemPosition()
                val layoutEncloser = rv.findAdapterPosition(lastP)
                if (LayoutType.STAGGER == layoutEncloser?.layoutModel?.type) {
                    val cardAdapterDelegate = layoutEncloser.cardAdapter as? CardAdapterDelegateV1
                    // helperRef is filled only for STAGGER sections, and it may already have been
                    // cleared, in which case no check runs.
                    val layoutHelper = cardAdapterDelegate?.helperRef?.get()
                    val staggeredGridLayoutHelper =
                        if (layoutHelper is StaggeredGridLayoutHelper) layoutHelper else null
                    staggeredGridLayoutHelper?.let {
                        checkForGaps(it)
                    }
                }
            }

            // checkForGaps is not public, so it is invoked via reflection
            private fun checkForGaps(helper: StaggeredGridLayoutHelper) {
                // The private method is looked up by name on every call. getDeclaredMethod throws
                // NoSuchMethodException if the name does not exist.
                val m = StaggeredGridLayoutHelper::class.java.getDeclaredMethod("checkForGaps")
                m.isAccessible = true
                m.invoke(helper)
            }

            private fun isStaggerOpt(): Boolean {
                return isConfigTrue("lego_opt_stagger")
            }

            private fun isStaggerOptV2(): Boolean {
                return isFeatureEnabled("lego_opt_stagger_v2")
            }
        })
    }

    /**
     * Input order is kept, and adapters whose cardAdapter is not a CardAdapterDelegateV1 are
     * dropped.
     */
    private fun toCardAdapters(adapters: List<LayoutViewAdapter>): List<DelegateAdapter.Adapter<RecyclerView.ViewHolder>> {
        val delegateAdapters: MutableList<DelegateAdapter.Adapter<RecyclerView.ViewHolder>> =
            ArrayList()
        for (component in adapters) {
            val cardAdapter = component.cardAdapter as? CardAdapterDelegateV1 ?: continue
            delegateAdapters.add(cardAdapter)
        }
        return delegateAdapters
    }

    /**
     * addAdapters appends these sections to the existing ones, then the whole list is refreshed.
     */
    override fun setItems(viewAdapters: List<LayoutViewAdapter>) {
        layoutAdapter.apply {
            addAdapters(toCardAdapters(viewAdapters))
            notifyDataSetChanged()
        }
    }

    /**
     * setAdapters replaces all current sections with these, then the whole list is refreshed.
     */
    override fun addItems(viewAdapters: List<LayoutViewAdapter>) {
        layoutAdapter.apply {
            setAdapters(toCardAdapters(viewAdapters))
            notifyDataSetChanged()
        }
    }

    /**
     * A null or empty list returns early, without removing anything and without a refresh.
     */
    override fun replaceItems(items: List<LayoutViewAdapter>?) {
        items ?: return
        if (items.isEmpty()) {
            return
        }
        layoutAdapter.apply {
            removeAdapters(toCardAdapters(items))
            notifyDataSetChanged()
        }
    }

    override fun removeItem(index: Int) {

    }
}
