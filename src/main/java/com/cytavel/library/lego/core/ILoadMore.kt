/*
 * Paging contract: flags for whether more pages exist and whether to preload, load triggers, and a
 * status listener.
 */
package com.cytavel.library.lego.core

/**
 * 加载更多
 */
interface ILoadMore {

    /**
     * 是否可以下一页
     */
    var canLoadMore: Boolean

    /**
     * 预加载
     */
    var lazyLoad: Boolean

    fun loadMore()

    fun readyToLoadMore(): Boolean

    fun loadEndWithNoMoreData()

    fun setLoadMoreStatusListener(loadMoreListener: ILoadMoreCallback)
}
