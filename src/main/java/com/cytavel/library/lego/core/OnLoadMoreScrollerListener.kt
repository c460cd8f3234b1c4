/*
 * Watches the scrolling and layout passes of a LegoRecyclerView and asks ILoadMore cards for more
 * items when the list nears its end. On a downward scroll, onScrolled finds the ILoadMore card
 * under the last visible position, or a lazy-loading fallback card. It hands that card to
 * handleLoadMore, which clears the loading flag once the card reports readyToLoadMore again, and
 * then to checkLoadMore, which applies the end-of-list threshold. Each global layout pass runs
 * checkInitialLoad, which loads straight away when a lazy card's content does not fill the screen.
 * The loading and loadEnabled flags are shared by both paths, and triggerLoadMore clears
 * loadEnabled, which stops further initial checks.
 */
package com.cytavel.library.lego.core

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytavel.library.lego.protocol.ICard

class OnLoadMoreScrollerListener(
    legoRecyclerView: LegoRecyclerView,
    delegate: CardManager,
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {

    private val recyclerView: LegoRecyclerView = legoRecyclerView
    private val cardManager: CardManager = delegate

    /** 上一次加载完成时的 item 总数 */
    private var lastItemCount = 0
    private var loading = false
    var loadEnabled = true

    init {
        // The listener registers itself here, so it stays attached to the view tree until
        // unregisterLayoutListener is called.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun findLastVisiblePosition(layoutManager: RecyclerView.LayoutManager?): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val positions = layoutManager.findLastVisibleItemPositions(null)
                // For staggered grids the largest last visible position across all spans is used;
                // an empty array is treated as 0.
                positions.maxOrNull() ?: 0
            }
            else -> 0
        }
    }

    /**
     * 滑动到列表底部附近时触发加载更多
     */
    private fun checkLoadMore(
        layoutManager: RecyclerView.LayoutManager,
        offset: Int,
        loadMore: ILoadMore,
    ) {
        if (loading) return
        val totalCount = layoutManager.itemCount
        val lastVisible = findLastVisiblePosition(layoutManager)
        // 可见item小于总item则未到底
        if (totalCount - 1 > lastVisible + offset) return
        if (loadMore.readyToLoadMore() || loadMore.lazyLoad) {
            triggerLoadMore(loadMore)
        }
    }

    private fun triggerLoadMore(loadMore: ILoadMore) {
        // The flag is checked again here because checkInitialLoad calls this method directly,
        // without going through checkLoadMore.
        if (loading) return
        loading = true
        loadEnabled = false
        loadMore.loadMore()
    }

    private fun handleLoadMore(
        loadMore: ILoadMore?,
        layoutManager: RecyclerView.LayoutManager,
        offset: Int,
    ) {
        if (loadMore == null) return
        // While a load is pending, a card that reports readyToLoadMore again counts as finished,
        // so the flag is cleared and the threshold is checked again.
        if (loading) {
            if (!loadMore.readyToLoadMore()) return
            lastItemCount = layoutManager.itemCount
            loading = false
        }
        checkLoadMore(layoutManager, offset, loadMore)
    }

    /**
     * 布局完成后，检查列表是否未填满一屏，需要直接触发加载更多
     */
    private fun checkInitialLoad() {
        if (!loadEnabled) return
        if (!recyclerView.isShown) return
        // With a footer shown, the second-to-last module is checked instead of the last one.
        val offset = if (recyclerView.isFooterShow()) 2 else 1
        val index = cardManager.moduleCount - offset
        if (index < 0) return
        val card = cardManager.getModuleAt(index) as? ICard ?: return

        if (card is ILoadMore) {
            // 懒加载卡片：列表内容未填满时直接加载
            if (card.lazyLoad) {
                val layoutManager = recyclerView.layoutManager ?: return
                val total = layoutManager.itemCount
                if (total < 0) return

                // 可见区域等于总item数则数据填不满，触发加载更多
                val currentBottom = findLastVisiblePosition(layoutManager)
                // Example: with total 5 and last visible position 4, every item is on screen, so
                // the load starts at once.
                if (currentBottom >= total - 1) {
                    triggerLoadMore(card)
                    return
                }
            }
            // Once an ILoadMore card has been checked without a load starting, later layout passes
            // skip this check.
            loadEnabled = false
        }
    }

    /**
     * 解绑 OnGlobalLayoutListener
     */
    fun unregisterLayoutListener() {
        try {
            // Any exception thrown while removing the listener is swallowed.
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        } catch (_: Exception) {
        }
    }

    override fun onGlobalLayout() {
        checkInitialLoad()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls never start a load.
        if (dy < 0) return
        // Any exception during the lookup or the load is swallowed, so scrolling goes on.
        try {
            var loadMore: ILoadMore? = null
            val layoutManager = recyclerView.layoutManager
            // This offset lowers the threshold in checkLoadMore by one when the footer takes up
            // the last position.
            val offset = if (this.recyclerView.isFooterShow()) 1 else 0
            val lastVisible = findLastVisiblePosition(layoutManager)

            if (layoutManager != null) {
                val totalCount = layoutManager.itemCount - 1
                if (lastVisible == totalCount) {
                    if (this.recyclerView.isFooterShow()) {
                        // The last visible item is the footer here, so the card lookup uses the
                        // position just before it.
                        val prevPos = lastVisible - 1
                        if (prevPos < 0) return
                        loadMore = cardManager.findCardByPosition(prevPos) as? ILoadMore
                        if (loadMore == null) {
                            // Falls back to the first lazy-loading ILoadMore module met during
                            // iteration.
                            cardManager.forEachModule { (_, card) ->
                                if (loadMore != null) return@forEachModule
                                if (card is ILoadMore && card.lazyLoad) {
                                    loadMore = card
                                }
                            }
                        }
                    } else {
                        loadMore = cardManager.findCardByPosition(lastVisible) as? ILoadMore
                        if (loadMore == null) {
                            val last = cardManager.getLastModule() as? ILoadMore
                            if (last?.lazyLoad == true) {
                                loadMore = last
                            }
                        }
                    }
                } else {
                    loadMore = cardManager.findCardByPosition(lastVisible) as? ILoadMore
                }
                handleLoadMore(loadMore, layoutManager, offset)
            }
        } catch (_: Exception) {
        }
    }
}
