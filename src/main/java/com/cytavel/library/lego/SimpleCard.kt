/*
 * Builds and drives one card's adapters: an optional header adapter, the card's own adapter, then
 * one adapter per sub binder, and notifies them when data changes. createAdapters fills
 * cardAdapters in that order with rising indexes and marks the last adapter exposed. getAdapters
 * builds them with a null config if none exist yet. refresh clears showInvoked and saves the item
 * count before loading, and show sets showInvoked. afterDataRefresh calls show itself only if show
 * has not run since then and the count changed under a staggered or column layout.
 */
package com.cytavel.library.lego

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.core.AbstractLayoutBinder
import com.cytavel.library.lego.core.BaseLayoutBinder
import com.cytavel.library.lego.core.CardViewAdapter
import com.cytavel.library.lego.core.ILayoutBinder
import com.cytavel.library.lego.core.ILoadMore
import com.cytavel.library.lego.core.LayoutBinderExtra
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.support.IModulePerformance
import com.cytavel.library.lego.helper.PatchItemAdapter
import com.cytavel.library.lego.support.expose.ExposeUtil
import com.cytavel.library.lego.utils.logTagged

abstract class SimpleCard : Card(), ILayoutBinder {
    /**
     * Set through setHeader; it must be set before createAdapters, or no header adapter is built.
     */
    protected var headerBinder: AbstractLayoutBinder? = null

    /**
     * Created on the first add; each entry becomes one CardViewAdapter placed after the card's own
     * adapter, in the order added.
     */
    protected var subBinders: MutableList<BaseLayoutBinder>? = null

    /**
     * The PatchItemAdapter built for headerBinder; it stays null until createAdapters runs with a
     * header.
     */
    private var headerAdapter: PatchItemAdapter? = null

    open var viewAdapter: LayoutViewAdapter? = null

    open var cardAdapters: List<LayoutViewAdapter> = ArrayList()

    /**
     * Count seen at the last showV1 notify or at onCreate; onDetachPage sets it to -1, so the next
     * show with zero items is not skipped.
     */
    private var lastItemCount: Int = 0

    /**
     * Snapshot taken in refresh before new data arrives; a value of 0 or less means
     * refreshPoorNotifyShow has no snapshot to compare against.
     */
    private var lastCountWhenRefresh: Int = 0

    /**
     * False after refresh and onCreate, true once show runs; afterDataRefresh reads it to avoid a
     * second show.
     */
    private var showInvoked: Boolean = false

    /**
     * Header visibility is updated from the non-patch count before the zero check. With
     * lastItemCount 0 and total 0 it returns after that update; with total 3 it stores 3 and
     * notifies every adapter.
     */
    private fun showV1() {
        if (context == null || (context as? Activity)?.isFinishing == true) return

        val total = getItemCount()
        headerAdapter?.notifyPatchVisibility(getItemCountExcludePatchItems())
        if (total == 0 && lastItemCount == 0) return
        lastItemCount = total
        notifyDataChange()
    }

    // 两列布局下 show 时的刷新逻辑
    private fun refreshPoorNotifyShow() {
        if (context == null || (context as? Activity)?.isFinishing == true) return

        // Cards that implement ILoadMore skip the same-count range update and always take the
        // showV1 path.
        if (this is ILoadMore) {
            showV1()
            return
        }
        // No positive snapshot exists, for example when refresh never ran or the card was empty
        // before it.
        if (lastCountWhenRefresh <= 0) {
            showV1()
            return
        }
        val total = getItemCount()
        // 下拉刷新数据前后数量一致  通知列表改变
        if (total == lastCountWhenRefresh) {
            logTagged(
                "legotest",
                id,
                key,
                "refreshPoorNotifyShow 0-",
                total,
                viewAdapter?.adapterId
            )
            // Same count, e.g. 10 before and after: only the card's own adapter gets a range
            // change over items 0 to 9. Header visibility is not updated on this path.
            viewAdapter?.changeItemRange(0, total)
        } else {
            // 下拉刷新数据前后数量不一致  走常规流程
            showV1()
        }
    }

    private fun notifyV1() {
        // A PatchItemAdapter is skipped when its binder is an AbstractLayoutBinder with isEnabled
        // true; every other adapter is fully notified.
        cardAdapters.forEach {
            when (it) {
                is PatchItemAdapter -> {
                    val isEnabled = (it.binder as? AbstractLayoutBinder)?.isEnabled
                    if (isEnabled != true) it.notifyAllChanged()
                }
                else -> it.notifyAllChanged()
            }
        }
    }

    fun notifyDataChange() {
        logTagged("legotest", id, key, "[notifyDataChange]")
        notifyV1()
    }

    /**
     * Returns true only while show has not run since refresh or onCreate, and only for column
     * counts 0 or 2 with a count that differs from lastItemCount. A null config or any other
     * column count gives false.
     */
    private fun isCountChangeNotShow(cur: Int): Boolean {
        if (showInvoked) return false
        val engine = layoutConfig?.columnCount
        if (engine == 0) {
            return cur != lastItemCount
        }
        if (engine == 2) {
            return cur != lastItemCount
        }
        return false
    }

    override fun afterDataRefresh() {
        super.afterDataRefresh()

        // 是否前后刷新数据时变化
        val isCountChange = isCountChangeNotShow(getItemCount())

        if (isCountChange) {
            // Only a staggered engine or a config with columns forces show here; other layouts
            // wait for an explicit show.
            val engine = layoutConfig?.layoutEngine
            if (
                engine == LayoutConfig.LayoutEngine.STAGGER_RV || layoutConfig?.hasColumns() == true
            ) {
                show()
            }
        }
    }

    override fun show() {
        super.show()
        showInvoked = true
        // Two-column layouts compare against the pre-refresh snapshot; every other layout goes
        // straight to showV1.
        if (layoutConfig?.columnCount == 2) {
            refreshPoorNotifyShow()
        } else {
            showV1()
        }
    }

    fun setHeader(headerBinder: AbstractLayoutBinder) {
        this.headerBinder = headerBinder
    }

    fun addSubBinder(subBinder: BaseLayoutBinder?) {
        if (subBinder == null) return
        // A null subBinder or an empty list adds nothing and leaves subBinders as it was, possibly
        // null.
        if (subBinders == null) {
            subBinders = ArrayList()
        }
        subBinders?.add(subBinder)
    }

    fun addSubBinders(binders: List<BaseLayoutBinder>?) {
        if (binders.isNullOrEmpty()) return
        if (subBinders == null) {
            subBinders = ArrayList()
        }
        subBinders?.addAll(binders)
    }

    override fun createAdapters(layoutConfig: LayoutConfig?) {
        val layoutModel = layout().applyDefaults(layoutConfig)
        this.layoutTypeValue = layoutModel.type

        val adapters = mutableListOf<LayoutViewAdapter>()

        // Each adapter's index within the card: the header takes 0 if present, then the card, then
        // sub binders. A header plus two subs gives 0, 1, 2, 3.
        var nextIndex = 0
        headerBinder?.let { binder ->
            binder.layoutConfig = layoutConfig
            binder.setPerf(performance)
            val headerAdapter = PatchItemAdapter(
                binder,
                id,
                nextIndex,
                false,
                layoutEngine = layoutConfig?.layoutEngine,
                layoutModel = binder.createLayoutModel().apply {
                    width = layoutModel.width
                    height = layoutModel.height
                },
                cardKey = key
            )
            // The binder keeps a reference to its adapter, which smoothScrollToPositionBaseBinder
            // uses to scroll to it.
            binder.adapter = headerAdapter
            this.headerAdapter = headerAdapter
            adapters.add(headerAdapter)
            nextIndex += 1
        }

        val viewAdapter = CardViewAdapter(
            this,
            id,
            nextIndex,
            layoutEntity = layoutModel,
            layoutEngine = layoutConfig?.layoutEngine,
            cardKey = key
        )
        this.viewAdapter = viewAdapter
        adapters.add(viewAdapter)
        nextIndex += 1

        val subAdapters = arrayListOf<CardViewAdapter>()
        subBinders?.forEach { binder ->
            val adapter = CardViewAdapter(
                binder,
                id,
                nextIndex,
                layoutEntity = binder.createLayoutModel().apply {
                    width = layoutModel.width
                    height = layoutModel.height
                },
                layoutEngine = layoutConfig?.layoutEngine,
                cardKey = key
            )
            nextIndex += 1
            binder.adapter = adapter
            binder.layoutConfig = layoutConfig
            binder.setPerf(performance)
            subAdapters.add(adapter)
        }
        adapters.addAll(subAdapters)
        // 标记最后一个 adapter
        val lastAdapter = adapters.lastOrNull()
        // Only the final adapter is marked: the last sub adapter, or the card's own adapter when
        // there are no sub binders.
        lastAdapter?.exposed = true
        // The list is replaced whole, so a second call drops the old adapters, and headerAdapter
        // and viewAdapter point to the new ones.
        cardAdapters = adapters
    }

    override fun getAdapters(): List<LayoutViewAdapter> {
        // createAdapters always adds the card's own adapter, so the list is never empty after this
        // call.
        if (cardAdapters.isEmpty()) {
            createAdapters(null)
        }
        return cardAdapters
    }

    override fun refresh() {
        super.refresh()
        showInvoked = false
        headerBinder?.startLoading()
        // Taken before the binders start loading, so show can compare the count before and after
        // the refresh.
        lastCountWhenRefresh = getItemCount()
        subBinders?.forEach {
            it.startLoading()
        }
    }

    override fun notifyChange(position: Int) {
        super.notifyChange(position)
        // The position is relative to the card's own adapter, not to the header or sub adapters.
        viewAdapter?.changeItem(position)
    }

    override fun onCreate() {
        super.onCreate()
        // Seeds the count and header visibility from whatever data exists at creation, and clears
        // showInvoked for the first show.
        lastItemCount = getItemCount()
        headerAdapter?.setPatchVisible(this.getItemCountExcludePatchItems())
        showInvoked = false
    }

    override fun onDetachPage() {
        super.onDetachPage()
        lastItemCount = -1
    }

    protected fun getItemCountExcludePatchItems(): Int {
        var count = 0
        // Header patch adapters are left out. A card adapter with 5 items, a sub adapter with 2
        // and a header with 1 gives 7.
        cardAdapters.forEach {
            if (it !is PatchItemAdapter) {
                count += it.getItemCount()
            }
        }
        return count
    }

    protected open fun notifyItemRangeInsert(positionStart: Int, itemCount: Int) {
        logTagged("legotest", id, key, "[notifyItemRangeInsert]", positionStart, itemCount)
        // Inserts are dropped for a non-positive count or a negative start; range changes below
        // have no such guard.
        if (itemCount <= 0) {
            return
        }
        if (positionStart < 0) {
            return
        }
        viewAdapter?.insertItemRange(positionStart, itemCount)
    }

    protected open fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        logTagged("legotest", id, key, "[notifyItemRangeChanged]", positionStart, itemCount)
        viewAdapter?.changeItemRange(positionStart, itemCount)
    }

    protected open fun notifyChange() {
        val count = getItemCount()
        // An empty card sends no notification.
        if (count <= 0) {
            return
        }
        viewAdapter?.changeItemRange(0, count)
    }

    /**
     * 滚动到什么位置
     * @param position
     * @param pxOffset
     */
    fun smoothScrollToPosition(position: Int, pxOffset: Int = 0) {
        (parent as? LegoRecyclerView)?.smoothScrollToPosition(viewAdapter, position, pxOffset)
    }

    /**
     * 滚动到子布局
     */
    fun smoothScrollToPositionBaseBinder(
        position: Int,
        pxOffset: Int = 0,
        layoutBinder: AbstractLayoutBinder
    ) {
        (parent as? LegoRecyclerView)?.smoothScrollToPosition(
            layoutBinder.adapter,
            position,
            pxOffset
        )
    }

    /**
     * Header变化时，给默认更新
     */
    fun updateHeader() {
        // Does nothing when no header adapter was built.
        headerAdapter?.update()
    }

    /**
     * The view and binding callbacks below do nothing at this level; subclasses may override them.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    override fun onUnBindLayoutView(layoutView: View) {
    }

    override fun onBindLayoutView(layoutView: View) {
    }

    /**
     * Card and ILayoutBinder both supply this method, so the ILayoutBinder default is chosen
     * explicitly.
     */
    override fun getMultiViewType(viewType: Int): Int = super<ILayoutBinder>.getMultiViewType(viewType)

    override fun getLayoutExtra(): LayoutBinderExtra? = null

    override fun onValidExpose(position: Int) {
    }

    override fun getPerf(): IModulePerformance? = performance

    open fun getValidExposeRate(): Float? = null

    override fun isValidExpose(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View,
        rvLocInWindow: IntArray,
        startOffset: Int,
        endOffset: Int
    ): Boolean? {
        // Without a rate from getValidExposeRate this returns null; with one, ExposeUtil decides
        // using that rate.
        return getValidExposeRate()?.let {
            ExposeUtil.isValidExpose(
                itemView,
                itemLocInWindow,
                recyclerView,
                rvLocInWindow,
                startOffset,
                endOffset,
                it
            )
        }
    }

    /**
     * Attach state lives in isAttachState from the base class, not in a field of this class.
     */
    override fun isAttached(): Boolean = isAttachState

    override fun setAttachedState(isAttached: Boolean) {
        isAttachState = isAttached
    }

}
