/*
 * Base adapter that reserves a numeric band for each card and adapter pair. The band start is used
 * both as the view-type offset and as the start position. It chooses an ICardAdapter delegate from
 * the layout engine, and all insert, remove and change helpers forward to that delegate with
 * positions passed unchanged. Subclasses supply item count, view types, holder creation and
 * binding, and may override the lifecycle and exposure hooks, which do nothing or return null
 * here.
 */
package com.cytavel.library.lego.core

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.core.ICardAdapter
import com.cytavel.library.lego.engine.v1.CardAdapterDelegateV1
import com.cytavel.library.lego.engine.v2.CardAdapterDelegateV2

/**
 * 约束AdapterID与LayoutViewManager的转换关系
 */
abstract class LayoutViewAdapter(
    val cardId: Int,
    val adapterId: Int,
    val layoutModel: LayoutModel,
    layoutEngine: LayoutConfig.LayoutEngine?,
    val cardKey: String
) {
    /**
     * 计算绝对偏移量
     */
    val globalOffset: Int = computeOffset(cardId, adapterId)

    /**
     * STAGGER_RV selects the V2 delegate. Every other engine value, including null, selects V1.
     */
    var cardAdapter: ICardAdapter = when (layoutEngine) {
        LayoutConfig.LayoutEngine.STAGGER_RV -> {
            CardAdapterDelegateV2(this)
        }

        else -> {
            CardAdapterDelegateV1(this)
        }
    }

    abstract fun getViewType(position: Int): Int

    var exposed = false
    /**
     * Null means no exposure decision. ItemViewAdapter overrides this to ask its binder.
     */
    open fun isValidExpose(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View,
        rvLocInWindow: IntArray,
        startOffset: Int,
        endOffset: Int
    ): Boolean? {
        return null
    }

    /**
     * item有效曝光
     */
    open fun onValidExpose(position: Int) {
    }

    /**
     * createViewHolder
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * getItemCount
     * 返回单个单元item的数量
     */
    abstract fun getItemCount(): Int

    /**
     * onBindViewHolder
     */
    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * ViewHolder被回收
     */
    open fun recycleHolder(holder: RecyclerView.ViewHolder) {

    }

    /**
     * ViewHolder attach到窗口
     */
    open fun attachHolder(holder: RecyclerView.ViewHolder) {

    }

    /**
     * ViewHolder从窗口detach
     */
    open fun detachHolder(holder: RecyclerView.ViewHolder) {

    }

    /**
     * 获取对位的offset  根据cardId + adapterId
     */
    protected fun getOffset(): Int {
        // The offset is computed once at construction from cardId and adapterId.
        return globalOffset
    }

    /**
     * 中间主动插入N个位置
     */
    fun insertItemRange(positionStart: Int, itemCount: Int) {
        // Positions go to the delegate as given.
        cardAdapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * 中间主动删除N个位置
     */
    fun removeItemRange(positionStart: Int, itemCount: Int) {
        cardAdapter.notifyItemRangeRemoved(positionStart, itemCount)
    }

    /**
     * 中间主动插入一个
     */
    fun insertItem(positionStart: Int) {
        cardAdapter.notifyItemInserted(positionStart)
    }

    /**
     * 中间主动修改范围
     */
    fun changeItemRange(positionStart: Int, itemCount: Int) {
        cardAdapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    /**
     * 中间主动删除一个
     */
    fun removeItem(positionStart: Int) {
        cardAdapter.notifyItemRemoved(positionStart)
    }

    /**
     * 主动修改一个item
     */
    fun changeItem(positionStart: Int) {
        cardAdapter.notifyItemChanged(positionStart)
    }

    /**
     * stableId
     */
    fun setStableIds(stableIds: Boolean) {
        // Stable ids are switched on the delegate.
        cardAdapter.setHasStableIds(stableIds)
    }

    /**
     * 获取开始位置
     */
    fun getStartPosition(): Int {
        // For example, card 2 with adapter 1 starts at 21000.
        return getOffset()
    }

    /**
     * notifyDataSetChanged
     */
    fun notifyAllChanged() {
        cardAdapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_OFFSET = 0

        /**
         * card id对应的位置步长
         */
        const val CARD_ID_STEP = 10000

        /**
         * adapter的id只占CARD内ADAPTER_ID_STEP个位置
         */
        const val ADAPTER_ID_STEP = 1000

        /**
         * 单个adapter最多建议业务只允许3个
         */
        const val MAX_ADAPTERS = 3

        /**
         * 单个adapter内viewType的区间大小
         */
        const val MAX_VIEW_TYPE = 100

        /**
         * 占位的时候用的type
         */
        const val ITEM_PLACEHOLDER_TYPE = 99

        /**
         * 允许的最小值
         */
        const val MIN_TYPE = 0

        /**
         * 当前兼容最大的Position
         */
        const val COMPLIANCE_MAX = 499

        /**
         * @return 得到Card的ID
         */
        fun getCardIdFrom(position: Int): Int {
            // For example, 21003 / 10000 gives card 2.
            return position / CARD_ID_STEP
        }

        /**
         * @return 得到Adapter的ID
         */
        fun getAdapterIdFrom(position: Int): Int {
            // For example, 21003 % 10000 is 1003, and 1003 / 1000 gives adapter 1.
            return position % CARD_ID_STEP / ADAPTER_ID_STEP
        }

        fun computeOffset(cardId: Int, adapterId: Int): Int {
            // For example, 2 * 10000 + 1 * 1000 = 21000. Adapter ids 0 to 9 stay inside one card's
            // band, but a cardId of 214749 or more overflows Int.
            return (cardId * CARD_ID_STEP) + adapterId * ADAPTER_ID_STEP
        }

        /**
         * @return 默认的Item大小
         */
        fun getDefaultSize(): Int {
            // This is a fixed default of 300.
            return 300
        }
    }
}
