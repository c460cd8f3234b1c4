/*
 * AdapterComposeImp is the contract each list section implements: it supplies a RecyclerView
 * adapter and a LayoutEntity, and answers refresh and load-more calls.
 */
package com.cytavel.adapter.compose

import androidx.recyclerview.widget.RecyclerView

interface AdapterComposeImp {

    val adapter: RecyclerView.Adapter<*>

    fun layout(): LayoutEntity

    /**
     * 是否可以加载更多
     */
    val canLoadMore: Boolean

    /**
     * 加载更多
     */
    fun loadMore()

    /**
     * 刷新
     */
    fun refresh()

    /**
     * Called when a refresh has finished.
     */
    fun refreshComplete()

    fun resetRefresh()

    /**
     * 加载结束
     */
    fun loadEnd()
}
