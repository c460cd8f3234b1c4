/*
 * SimpleCard that loads data page by page. loadMore either hands off to a visible sub-binder or
 * marks loading and calls onLoadMore, and the subclass then reports the outcome through loadEnd,
 * loadEndWithNoMoreData or their range and update variants. curPage advances on each success, and
 * lastCount keeps the item count from the last notify so that new rows can be inserted as a range.
 */
package com.cytavel.library.lego

import com.cytavel.library.lego.core.BaseLayoutBinder
import com.cytavel.library.lego.core.ILoadMore
import com.cytavel.library.lego.core.ILoadMoreCallback
import com.cytavel.library.lego.utils.configContains

/**
 * 支持加载更多功能的Card
 */
abstract class LoadMoreCard : SimpleCard(), ILoadMore {

    /**
     * 是否可以加载更多
     */
    override var canLoadMore: Boolean = false

    /**
     * 加载更多状态监听
     */
    var loadMoreListener: ILoadMoreCallback? = null

    /**
     * 上一次加载成功之后Item总量,用于插入加载更多指定的item数据
     */
    private var lastCount: Int = 0

    /**
     * 加载的页码
     */
    protected var curPage: Int = 1
        private set

    override var lazyLoad: Boolean = false

    /**
     * 刷新动作
     */
    override fun refresh() {
        super.refresh()
        curPage = 1
        onRefresh()
    }

    /**
     * 当刷新数据时需要进行的工作
     */
    protected open fun onRefresh() {

    }

    /**
     *根据动作执行加载更多指定数据的动作
     */
    override fun loadMore() {
        // A visible sub-binder takes over the request, and the card's loading mark, onLoadStart
        // and onLoadMore are skipped.
        val visibleLoadMoreSubBinder = getVisibleLoadMoreSubBinder()
        if (visibleLoadMoreSubBinder != null) {
            visibleLoadMoreSubBinder.onLoadMore()
            return
        }
        markLoadingData(true)
        loadMoreListener?.onLoadStart()
        onLoadMore()
    }

    /**
     * 根据动作执行加载更多指定数据的动作
     */
    protected open fun onLoadMore(){}


    override fun show() {
        super.show()
        // Taken after super.show so that the next insert counts only the items added later.
        this.lastCount = getItemCount()
    }

    /**
     * 提醒监听设置加载更多状态
     */
    override fun setLoadMoreStatusListener(loadMoreListener: ILoadMoreCallback) {
        this.loadMoreListener = loadMoreListener
    }

    protected fun isFirstPage(): Boolean {
        return curPage <= 1
    }

    override fun onCreate() {
        super.onCreate()
        curPage = 1
    }

    override fun loadEnd() {
        super.loadEnd()
        // noMore is false here, so an unchanged count still causes a full refresh.
        notifyInsert(false)
        notifyLoadSuccess()
    }

    override fun loadEndWithNoMoreData() {
        //按页加载是,第二页提示没数据 则标记为不能加载更多
        canLoadMore = false
        notifyInsert(true)
        loadMoreListener?.onLoadFailed()
    }
    /**
     * 通知进行列表插入值操作
     */
    private fun notifyInsert(noMore: Boolean) {
        val count = getItemCount()
        /**
         * 如果进行加载更多动作时,不需要全局刷新,则使用AB测试控制
         */

        val temp = tempAbOptInsert
        /**
         * 新插入的量
         */
        val embedded = count - lastCount
        /**
         * 刷新
         */
        val notifyDataRefresh = { notifyDataChange() }
        /**
         * 执行插入
         */
        val notifyInsertBlock = { start: Int, length: Int -> notifyItemRangeInsert(start, length) }
        // With the optimisation on, a shrunk list refreshes fully, an unchanged list refreshes
        // unless there is no more data, and growth inserts only the tail; e.g. lastCount 20 and
        // count 30 inserts 10 rows starting at 20.
        if (temp) {
            if (count < lastCount) {
                notifyDataRefresh()
            } else if (count == lastCount) {
                if (!noMore) {
                    notifyDataRefresh()
                }
            } else {
                //真正驱动list更新位置
                notifyInsertBlock(lastCount, embedded)
            }
        } else {
            notifyDataRefresh()
        }
        // Set in every branch, so the next page's insert starts after these rows.
        lastCount = count
    }

    /**
     * AB测试进行是否优化执行insert的动作
     */
    private val tempAbOptInsert: Boolean by lazy {
        // lazy evaluates this once per card, so later config or pageKey changes are not seen.
        configContains("lego_ab_insert_opt_string", pageKey)
    }


    open fun getVisibleLoadMoreSubBinder(): BaseLayoutBinder?=null


    /**
     * 通知指定范围的item变化
     */
    fun loadEndRange(start:Int,end:Int) {
        super.loadEnd()
        // Only the given range is reported, and lastCount is left as it was.
        notifyItemRangeChanged(start,end)
        notifyLoadSuccess()
    }


    /**
     * 没有更多数据了
     */
    fun loadEndWithNoMoreDataRange( start:Int, end:Int) {
        //按页加载是,第二页提示没数据 则标记为不能加载更多
        canLoadMore = false
        notifyItemRangeChanged(start, end)
        loadMoreListener?.onLoadFailed()
    }

    /**
     * 数据加载成功之后需要通知加载成功方法执行
     */
    private fun notifyLoadSuccess(){
        // refreshComplete sets the page to 1 before this runs, so after a refresh the next page
        // requested is 2.
        curPage += 1
        loadMoreListener?.onLoadSuccess()
    }

    override fun refreshComplete() {
        super.refreshComplete()
        canLoadMore = true
        curPage = 1
        notifyLoadSuccess()
        changeLister?.onCardChanged(this)
    }

    override fun revertStatus() {
        super.revertStatus()
        canLoadMore = true
    }

    fun markLoadingFirstPage(){
        markFistPage()
        markLoadingData(true)
    }

    fun markFistPage(){
        curPage = 1
    }

    /**
     * 更新当前loadEnd的状态
     * 请自行控制及判断是否是加载更多情况
     */
    fun updateLoadEnd(){
        // Advances the page and reports success without notifying the list, which the caller must
        // do itself.
        notifyLoadSuccess()
    }


    /**
     * loadEndWithNoMoreData的新版本接口
     *
     */
    fun updateLoadEndWithNoMoreData(){
        // The same state change as loadEndWithNoMoreData, without any list notification.
        canLoadMore = false
        loadMoreListener?.onLoadFailed()
    }

    override fun readyToLoadMore(): Boolean {
       // A visible sub-binder's answer is used when it gives one; otherwise canLoadMore and the
       // parent readiness must both hold.
       return getVisibleLoadMoreSubBinder()?.canLoadMore()?:( canLoadMore && super.readyToLoadMore())
    }

}
