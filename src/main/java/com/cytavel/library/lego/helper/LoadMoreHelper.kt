/*
 * Tracks paging state for load-more and reports each transition to an optional ILoadMoreCallback.
 * startLoad opens a session and loadNextPage advances the page. completeLoad(true) or triggerLoad
 * closes the session. canLoadMore is true only while the helper is enabled, a load is pending and
 * loading has not finished.
 */
package com.cytavel.library.lego.helper

import com.cytavel.library.lego.core.ILoadMoreCallback

/**
 * 分页加载控制工具
 */
class LoadMoreHelper(var callback: ILoadMoreCallback?, var lazyLoad:Boolean = false) {

    /**
     * true 表示刷新状态
     */
    private var refreshing = false
    /**
     * true 等待加载
     */
    private var loadPending = false
    /**
     * true 标识加载结束
     */
    private var loadFinished = false

    var page = 1
        private set

    private var enabled = false

    private fun finishLoad() {
        loadPending = false
        loadFinished = true
        callback?.onLoadFailed()
    }

    private fun incrementPage() {
        page++
        callback?.onLoadSuccess()
    }

    /**
     * 加载完成
     * @param nextPage true 标记加载结束，page不增加, false 继续加载下一页，page增加
     */
    fun completeLoad(nextPage: Boolean) {
        if (nextPage) {
            finishLoad()
        } else {
            loadNextPage()
        }
    }

    /**
     * 开始事件入口
     */
    fun startLoad() {
        refreshing = true
        loadPending = true
        loadFinished = false
        enabled = true
        page = 1
        // page is set to 1 and then incremented, so right after startLoad page is 2, isFirstPage
        // returns false and onLoadSuccess has fired once.
        incrementPage()
    }

    /**
     * 过度加载，一般用来循环滚动多次后，触发加载
     */
    fun loadNextPage() {
        loadPending = true
        loadFinished = false
        incrementPage()
    }

    /**
     * 结束刷新状态
     */
    fun stopRefreshing() {
        refreshing = false
    }

    /**
     * true 表示可以加载更多
     */
    fun canLoadMore(): Boolean {
        // For example, this is true after startLoad; after completeLoad(true) sets loadFinished it
        // stays false until loadNextPage runs.
        return enabled && loadPending && !loadFinished
    }

    /**
     * true 表示当前是第一页
     */
    fun isFirstPage(): Boolean {
        return this.page <= 1
    }

    fun resetPage() {
        this.page = 1
    }

    /**
     * 触发一次加载事件，可以用来统计埋点
     */
    fun triggerLoad() {
        // completeLoad(true) holds further loads while this one runs; the callback then hears the start.
        completeLoad(true)
        callback?.onLoadStart()
    }

    /**
     * 触发第一页的加载事件，可以用来统计埋点
     */
    fun reloadFirstPage() {
        resetPage()
        completeLoad(true)
    }

    /**
     * Clearing enabled keeps canLoadMore false until startLoad or resetState sets it again.
     */
    fun disableLoadMore() {
        enabled = false
        callback?.onLoadFailed()
    }

    fun resetState() {
        stopRefreshing()
        loadPending = false
        loadFinished = false
        enabled = true
    }

}
