/*
 * Connects an ILayoutBinder to LayoutViewAdapter's view-type scheme. A card-local type is taken
 * from the binder's interceptor extra or from getMultiViewType. The adapter's global offset is
 * added to it for RecyclerView and subtracted again when a holder is created. createItemHolder and
 * bindItemHolder are helpers that subclasses wrap, and each one consults the interceptor first,
 * then the placeholder type, then the binder. Before the binder binds, the item's layout params
 * are applied through cardAdapter.
 */
package com.cytavel.library.lego.core

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.isLogEnabled
import com.cytavel.library.lego.utils.logDefault

/**
 * 约束ICard和LayoutView的转换关系
 */
internal abstract class ItemViewAdapter(
    cardId: Int,
    adapterId: Int,
    val binder: ILayoutBinder,
    layoutModel: LayoutModel,
    layoutEngine: LayoutConfig.LayoutEngine?,
    cardKey: String
) : LayoutViewAdapter(cardId, adapterId, layoutModel, layoutEngine, cardKey) {

    init {
        // The range check runs only when logging is enabled. Without it an adapterId of 10 is
        // accepted: cardId 1 then gives offset 20000, the same as cardId 2 with adapterId 0.
        if (adapterId !in 0..9 && isLogEnabled()) {
            throw RuntimeException("adapterId必须是 [0-9]")
        }
    }

    /**
     * holder内容位置
     */
    protected fun toLocalPosition(position: Int): Int {
        // Here this is applied to view types. For example, cardId 2 and adapterId 1 give offset
        // 21000, so type 21003 becomes local type 3.
        return position - getOffset()
    }

    override fun getItemCount(): Int {
        return binder.getItemCount()
    }

    /**
     * 创建ItemViewHolder
     */
    protected fun createItemHolder(
        parent: ViewGroup,
        binder: ILayoutBinder,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val localType = toLocalPosition(viewType)
        // The interceptor gets the first chance to create a holder. If it returns non-null, that
        // holder is used and neither the placeholder check nor the binder is consulted.
        val vh = binder.getLayoutExtra()?.createViewHolder(parent, localType)
        if (vh != null) {
            return vh
        }
        if (ITEM_PLACEHOLDER_TYPE == localType) {
            // Placeholder slots get an empty View, and the binder is never asked to create a
            // holder for them.
            return SimpleViewHolder(View(parent.context))
        }
        return binder.onCreateViewHolder(localType)
    }

    protected fun bindItemHolder(
        holder: RecyclerView.ViewHolder,
        binder: ILayoutBinder,
        position: Int
    ) {
        val adapterExtra = binder.getLayoutExtra()
        // An intercepted bind still receives layout params, but the binder's onBindViewHolder is
        // skipped.
        if (adapterExtra?.interceptBind(holder, position) == true) {
            setupItemView(holder, position)
            return
        }
        // The type is recomputed from the position rather than read from the holder.
        val viewType = resolveViewType(position)
        if (ITEM_PLACEHOLDER_TYPE == viewType) {
            // Placeholder items get neither layout params nor a binder bind.
            return
        }
        setupItemView(holder, position)
        binder.onBindViewHolder(holder, position, viewType)
    }

    /**
     * Card返回的局部Item类型加上当前adapter的偏移量
     */
    override fun getViewType(position: Int): Int {
        // For example, with offset 21000 and local type 3, RecyclerView sees type 21003, which
        // createItemHolder maps back to 3.
        return getOffset() + resolveViewType(position)
    }

    protected fun resolveViewType(position: Int): Int {
        val adapterExtra = binder.getLayoutExtra()
        // A type from the interceptor is returned as is and bypasses the 0..LIMIT_TYPE check
        // below.
        val extraType = adapterExtra?.getViewType(position)
        if (extraType != null) {
            return extraType
        }
        // The placeholder is the fallback whenever getMultiViewType throws or returns a value
        // outside 0..LIMIT_TYPE.
        var viewType = ITEM_PLACEHOLDER_TYPE
        try {
            val legacyViewType = binder.getMultiViewType(position)
            if (legacyViewType >= 0 && legacyViewType <= ILayoutBinder.LIMIT_TYPE) {
                viewType = legacyViewType
            }
        } catch (e: Exception) {
            //记录错误日志信息
            LegoTrackHelper.reportLegoException("getViewType", "", e)
        }
        // The fallback value 99 is itself above LIMIT_TYPE. So with logging on, any rejected or
        // throwing getMultiViewType ends in this exception; with logging off, 99 is returned.
        if (isLogEnabled() && (viewType < 0 || viewType > ILayoutBinder.LIMIT_TYPE)) {
            logDefault("viewType必须在[0-[", ILayoutBinder.LIMIT_TYPE, "]之间")
            throw RuntimeException("viewType必须在[0-[90]之间")
        }
        return viewType
    }

    override fun isValidExpose(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View,
        rvLocInWindow: IntArray,
        startOffset: Int,
        endOffset: Int
    ): Boolean? {
        return binder.isValidExpose(itemView, itemLocInWindow, recyclerView, rvLocInWindow, startOffset, endOffset)
    }

    override fun onValidExpose(position: Int) {
        binder.onValidExpose(position)
    }

    /**
     * 设置item的布局参数
     */
    private fun applyItemParams(holder: View, size: Int, position: Int) {
        // This goes through whichever ICardAdapter delegate LayoutViewAdapter selected for the
        // layout engine.
        cardAdapter.applyItemLayoutParams(holder, size, position)
    }

    private fun setupItemView(holder: RecyclerView.ViewHolder, position: Int) {
        // A positive rightMargin is passed as the size argument. Zero or a negative value passes
        // WRAP_CONTENT (-2) instead.
        val rightMargin =if (layoutModel.rightMargin > 0) layoutModel.rightMargin else ViewGroup.LayoutParams.WRAP_CONTENT
        applyItemParams(
            holder.itemView,
            rightMargin,
            position
        )
    }
}
