/*
 * Asks the item behind the last visible content row of a ComposeRecyclerView to load more as the
 * user scrolls. This only works with a LinearLayoutManager. onScrolled maps that row to an adapter
 * position and gets its BaseView from the delegate. startLoadMore then sets the isLoading flag on
 * both the view and this listener before calling loadMore. The listener's flag and totalItemCount
 * together detect when a load has added rows. When no load is pending, the footer is set from the
 * item's flags. resetData clears both fields and runs the check again at once.
 */
package com.cytavel.adapter.compose.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytavel.adapter.compose.BaseView
import com.cytavel.adapter.compose.ComposeDelegate
import com.cytavel.adapter.compose.ComposeRecyclerView
import com.cytavel.adapter.compose.utils.DoubleTapCheck
import com.cytavel.android.component.logger.core.HiLogger

class OnLoadMoreScrollerListener(
    private val composeRecyclerView: ComposeRecyclerView,
    private val delegate: ComposeDelegate
) : RecyclerView.OnScrollListener() {

    /**
     * Set by startLoadMore. It is cleared only by onReset or once the item count differs from
     * totalItemCount, so a pending load ends when the list grows.
     */
    private var isLoading: Boolean = false
    /**
     * The item count recorded when the last load was seen to finish. It is compared with
     * layoutManager.itemCount to spot newly added rows.
     */
    private var totalItemCount: Int = 0
    private var tapCheck =
        DoubleTapCheck(50)

    private fun startLoadMore(view: BaseView) {
        // tryTap is checked last, so it only runs when the view is otherwise ready to load.
        if (view.canLoadMore && !view.isLoadEnd && !view.isLoading && tapCheck.tryTap()) {
            view.isLoading = true
            isLoading = true
            HiLogger.info("LoadMore", "view loadMore 触发加载更多")
            view.loadMore()
        }
    }

    fun onReset() {
        totalItemCount = 0
        isLoading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            val layoutManager = recyclerView.layoutManager

            if (layoutManager is LinearLayoutManager) {
                var lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                // skip the footer when it is the last visible item
                if (lastVisiblePosition == layoutManager.getItemCount() - 1
                    && composeRecyclerView.showFooter()
                ) {
                    // Example: with 21 items plus a footer and last visible position 20, this
                    // steps back to 19, the last content row.
                    lastVisiblePosition--
                }

                val adapterPosition =
                    composeRecyclerView.findAdapterPosition(lastVisiblePosition)
                val item = delegate.getView(adapterPosition)
                // Runs only while a load is pending and the count has changed, for example 20
                // recorded and 30 now.
                if (totalItemCount != layoutManager.itemCount && isLoading) {
                    // Returning here leaves isLoading true and totalItemCount stale, so this check
                    // repeats on the next scroll.
                    if (item == null || !item.canLoadMore || item.isLoadEnd || item.isLoading) {
                        return
                    }
                    totalItemCount = layoutManager.itemCount
                    isLoading = false
                    // Starts at once when the last visible row, footer included, is the final item.
                    if (layoutManager.itemCount == layoutManager.findLastVisibleItemPosition() + 1) {
                        startLoadMore(item)
                    }
                } else {

                    val childCount = layoutManager.itemCount
                    // This uses the raw last visible position again, footer included, not the
                    // adjusted one above.
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                    // Triggers only when the last visible row, footer included, is the final item
                    // in the list.
                    if (!isLoading && childCount <= lastVisiblePosition + 1 && item != null) {
                        startLoadMore(item)
                    }

                    if (item != null) {
                        // Order decides the footer state: no load-more support comes first, then
                        // the end being reached, otherwise loading.
                        when {
                            !item.canLoadMore -> composeRecyclerView.noLoading()
                            item.isLoadEnd -> composeRecyclerView.loadEnd()
                            else -> composeRecyclerView.onLoading()
                        }
                    }
                }


            }
        } catch (e: Exception) {
            // scroll handling errors are ignored
        }

    }

    /**
     * Clears the tracking, then replays a zero-distance scroll so the load and footer checks run
     * without the user scrolling.
     */
    fun resetData() {
        onReset()
        onScrolled(composeRecyclerView, 0, 0)
    }

}
