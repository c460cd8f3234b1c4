/*
 * Lays out a grid card as one horizontally scrolling row and reports the fully visible items to
 * the card's tracking manager. bind switches the holder to its scroll container, sets up the
 * RecyclerView's layout, spacing and adapter, and then loads the entity's items. It keeps the
 * holder so that the scroll listener and reportVisibleItems read the same RecyclerView. Visible
 * items are tracked each time scrolling comes to rest, and again whenever reportVisibleItems is
 * called from outside.
 */
package com.cytavel.library.lego.helper.grid

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.helper.grid.adapter.SpaceItemDecoration
import com.cytavel.library.lego.helper.grid.adapter.TopEnterAdapter
import com.cytavel.library.lego.helper.grid.model.GridListEntity

class GridCardSingRowScrollStyle(pageKey: String, cardKey: String) :
    GridCardStyle(pageKey, cardKey) {

    override fun getStyleType(): Int {
        return 2
    }

    /**
     * Holds the last holder passed to bind; it stays null until then, and the safe casts in
     * reportVisibleItems make a call before bind return early.
     */
    var holder: AbsGridCard.VH? = null

    override fun bind(context: Context?, vh: AbsGridCard.VH?, entity: GridListEntity?) {
        if (vh == null || context == null) return
        holder = vh
        vh.contentPageStyle?.visibility = View.GONE
        vh.contentScrollStyle?.visibility = View.VISIBLE

        // A span count of 1 with horizontal orientation gives a single row of items placed side by
        // side.
        vh.recyclerView?.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        // The decoration is added only when the RecyclerView has none, so rebinding the same view
        // does not stack extra spacing.
        if (vh.recyclerView?.itemDecorationCount == 0) {
            vh.recyclerView?.addItemDecoration(
                SpaceItemDecoration(
                    context,
                    entity?.extensionStyle?.lineSpacing,
                    entity?.extensionStyle?.columnSpacing))
        }
        // With no animator, replaceItems updates the row without item animations.
        vh.recyclerView?.itemAnimator = null
        // Each bind creates a new adapter that shares this style's lazily created trackManager.
        vh.recyclerView?.adapter = TopEnterAdapter(cardKey, context, entity?.extensionStyle, trackManager)

        vh.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The check runs only once scrolling has fully stopped, not on every change of
                // scroll state.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstPos =
                        (holder?.recyclerView?.layoutManager as GridLayoutManager)
                            .findFirstCompletelyVisibleItemPosition()
                    val lastPos =
                        (holder?.recyclerView?.layoutManager as GridLayoutManager)
                            .findLastCompletelyVisibleItemPosition()
                    // Both positions are -1 when no item is completely visible, so nothing is
                    // tracked.
                    if (firstPos == -1 || lastPos == -1) return
                    val topEnterAdapter = recyclerView.adapter as? TopEnterAdapter
                    // The bounds check keeps subList from throwing if the items list is shorter
                    // than the laid-out range. For example, first 2 and last 4 yield subList(2,
                    // 5), which is items 2 to 4.
                    if (topEnterAdapter != null && firstPos <= lastPos && lastPos < topEnterAdapter.items.size) {
                        val visibleItems = topEnterAdapter.items.subList(firstPos, lastPos + 1)
                        topEnterAdapter.trackManager?.trackNewItems(visibleItems)
                    }
                }
            }
        })
        (vh.recyclerView?.adapter as TopEnterAdapter).replaceItems(entity?.items)
        // INVISIBLE hides the indicator but keeps its layout space.
        vh.scrollbarIndicator?.visibility = View.INVISIBLE
    }

    /**
     * Unlike the scroll listener, this clears the tracked items before tracking the currently
     * fully visible range.
     */
    override fun reportVisibleItems(bottomMargin: Int) {
        val firstPos =
            (holder?.recyclerView?.layoutManager as? GridLayoutManager)
                ?.findFirstCompletelyVisibleItemPosition() ?: -1
        val lastPos =
            (holder?.recyclerView?.layoutManager as? GridLayoutManager)
                ?.findLastCompletelyVisibleItemPosition() ?: -1
        if (firstPos == -1 || lastPos == -1) return
        val topEnterAdapter = holder?.recyclerView?.adapter as? TopEnterAdapter
        if (topEnterAdapter != null && firstPos <= lastPos && lastPos < topEnterAdapter.items.size) {
            val visibleItems = topEnterAdapter.items.subList(firstPos, lastPos + 1)
            topEnterAdapter.trackManager?.clearItems()
            topEnterAdapter.trackManager?.trackNewItems(visibleItems)
        }
    }
}
