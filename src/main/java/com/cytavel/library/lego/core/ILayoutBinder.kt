/*
 * Contract a card's UI implements: item count, card-local view types, holder creation and binding,
 * lifecycle callbacks, exposure checks and an optional interceptor extra. ItemViewAdapter calls it
 * with local types and adds its own offset before handing types to RecyclerView. Types from
 * getMultiViewType are accepted only in the range ZERO_TYPE to LIMIT_TYPE; any other value is
 * replaced by the placeholder type 99. An attached flag kept by the implementation lets
 * CardViewAdapter send attach and detach once per transition.
 */
package com.cytavel.library.lego.core

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.engine.support.IModulePerformance

/**
 * UI层的封装接口  单个cardModel视图约定
 */
interface ILayoutBinder {

    /**
     * 返回单个单元的个数 item的数量
     */
    fun getItemCount(): Int

    /**
     * UI
     * viewType
     */
    fun getMultiViewType(position: Int = 0): Int {
        // By default every position shares local type 0.
        return 0
    }

    /**
     * ViewType
     */
    fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder

    /**
     * ViewHolder
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int)

    /**
     * 执行bind操作的view
     */
    fun onBindLayoutView(layoutView: View)

    /**
     * layoutView解绑
     */
    fun onUnBindLayoutView(layoutView: View)

    /**
     * 是否已attach
     */
    fun isAttached(): Boolean

    /**
     * CardViewAdapter reads this through isAttached and writes it right after calling
     * onViewAttachedToWindow or onViewDetachedFromWindow.
     */
    fun setAttachedState(isAttached: Boolean)

    /**
     * ViewHolder被回收
     */
    fun onViewRecycled(holder: RecyclerView.ViewHolder)

    /**
     * attach
     */
    fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder)

    /**
     * detach
     */
    fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder)

    /**
     * This may return null; callers use safe calls, so all perf markers are skipped in that case.
     */
    fun getPerf(): IModulePerformance?

    /**
     * item是否有效曝光
     * @param startOffset 起始偏移量
     * @param endOffset 结束偏移量
     * @return 是否有效曝光
     */
    fun isValidExpose(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View,
        rvLocInWindow: IntArray,
        startOffset: Int,
        endOffset: Int
    ): Boolean?

    /**
     * item有效曝光
     */
    fun onValidExpose(position: Int)

    /**
     * 扩展的拦截器
     */
    fun getLayoutExtra(): LayoutBinderExtra?

    companion object {

        /**
         * system viewType
         */
        const val ZERO_TYPE = 0

        /**
         * 上限的  system viewType
         */
        const val LIMIT_TYPE = 90

        /**
         *  reserved system viewType
         */
        const val RESERVED_ONE = 91

        // Types 91 and 92 are above LIMIT_TYPE. If getMultiViewType returns 92, ItemViewAdapter
        // treats it as out of range and substitutes placeholder type 99, which equals
        // LayoutViewAdapter.ITEM_PLACEHOLDER_TYPE.
        const val RESERVED_TWO = 92

        /**
         * 占位类型
         */
        const val PLACEHOLDER_TYPE = 99
    }
}
