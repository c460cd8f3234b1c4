/*
 * BaseLoadMoreView is a list base that always allows load-more and reports load-end and completion
 * steps to an optional listener.
 */
package com.cytavel.adapter.compose

import com.cytavel.android.component.logger.core.HiLogger

/**
 * 用于加载更多列表使用
 *
 */
abstract class BaseLoadMoreView : BaseView(){

    init {
        // Each instance starts with loading not ended.
        isLoadEnd = false
    }

    var loadEndListener: OnLoadEndListener? = null

    override val canLoadMore: Boolean
        get() = true

    override fun loadEnd() {
        HiLogger.info("BaseLoadMoreView", "view loadEnd")
        // The listener hears of the end before the base class handles it.
        loadEndListener?.onLoadEnd()
        super.loadEnd()
    }

    override fun revertStatus() {
        super.revertStatus()
        loadEndListener?.onRevertStatus()
    }

    fun completeLoadMore() {
        // Resets status first, which also calls onRevertStatus, then reports completion.
        revertStatus()
        loadEndListener?.onLoadMoreCompleted()
    }

    interface OnLoadEndListener {
        fun onLoadEnd()

        fun onRevertStatus()

        fun onLoadMoreCompleted()
    }
}
