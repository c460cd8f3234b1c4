/*
 * Binds a grid card into its scrolling RecyclerView layout. Single-page data gets a vertical grid
 * with no indicator; multi-page data gets a horizontal, row-based grid with a scrollbar indicator.
 * bind saves the view holder in viewHolder, and both the scroll listener and reportVisibleItems
 * later read it. Both exposure paths take the completely visible positions from the
 * GridLayoutManager, check them against the TopEnterAdapter's items and pass that sublist to the
 * adapter's trackManager. reportVisibleItems clears the tracked items first, while the scroll-idle
 * path only adds to them. bind must run first, because until then viewHolder is null and
 * reportVisibleItems reports nothing.
 */
package com.cytavel.library.lego.helper.grid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.helper.grid.adapter.SpaceItemDecoration
import com.cytavel.library.lego.helper.grid.adapter.TopEnterAdapter
import com.cytavel.library.lego.helper.grid.helper.scaleFloatValue
import com.cytavel.library.lego.helper.grid.model.GridListEntity

class GridCardMultiRowScrollStyle(pageKey: String, cardKey: String) :
    GridCardStyle(pageKey, cardKey) {

    /**
     * Null until bind runs; the scroll listener and reportVisibleItems read positions through it.
     */
    var viewHolder: AbsGridCard.VH? = null

    override fun getStyleType(): Int {
        return 1
    }

    override fun bind(context: Context?, vh: AbsGridCard.VH?, entity: GridListEntity?) {
        vh ?: return
        context ?: return
        viewHolder = vh

        vh.contentPageStyle?.visibility = View.GONE
        vh.contentScrollStyle?.visibility = View.VISIBLE
        // A missing column count gives 4 spans.
        val column = entity?.column?.toInt() ?: 4
        if (entity?.isSinglePage() == true) {
            // 单页
            val items = entity.items
            // With alignMode 1 and 1 to column items, the span count equals the item count so the
            // items spread evenly across one row. For example, column 4 with 3 items gives 3
            // spans; 5 items fall through to the regular 4-span grid.
            if (entity.alignMode == 1 && (items?.size ?: 0) in 1..column) {
                // 均匀铺满
                vh.recyclerView?.layoutManager =
                    GridLayoutManager(context, (items?.size ?: 0), GridLayoutManager.VERTICAL, false)
                // The item count is written back into extensionStyle, which is the same object
                // handed to TopEnterAdapter below.
                entity.extensionStyle?.column = items?.size?.toFloat() ?: 0f
            } else {
                // 常规样式
                vh.recyclerView?.layoutManager =
                    GridLayoutManager(context, column, GridLayoutManager.VERTICAL, false)
            }
            // The decoration is added only when the RecyclerView has none, so rebinding a reused
            // view does not stack spacing.
            if (vh.recyclerView?.itemDecorationCount == 0) {
                vh.recyclerView?.addItemDecoration(
                    SpaceItemDecoration(
                        context,
                        entity.extensionStyle?.lineSpacing,
                        entity.extensionStyle?.columnSpacing
                    )
                )
            }
            // A fresh adapter is created on each bind; its items are filled by replaceItems at the
            // end of bind.
            vh.recyclerView?.adapter =
                TopEnterAdapter(cardKey, context, entity.extensionStyle, trackManager)
            vh.recyclerView?.itemAnimator = null

            vh.scrollbarIndicator?.visibility = View.GONE
        } else if (entity?.isMultiPage() == true) {
            // In multi-page mode the row count becomes the span count of a horizontal grid, so
            // items fill columns of that many rows and scroll sideways. A missing row gives 1.
            vh.recyclerView?.layoutManager =
                GridLayoutManager(
                    context,
                    entity.row?.toInt() ?: 1,
                    GridLayoutManager.HORIZONTAL,
                    false
                )

            if (vh.recyclerView?.itemDecorationCount == 0) {
                vh.recyclerView?.addItemDecoration(
                    SpaceItemDecoration(
                        context,
                        entity.extensionStyle?.lineSpacing,
                        entity.extensionStyle?.columnSpacing
                    )
                )
            }

            vh.recyclerView?.adapter =
                TopEnterAdapter(cardKey, context, entity.extensionStyle, trackManager)
            vh.recyclerView?.itemAnimator = null
            // The indicator is coloured from the style and then tied to this RecyclerView's
            // scrolling.
            vh.scrollbarIndicator?.visibility = View.VISIBLE
            vh.scrollbarIndicator?.setConfig(
                entity.extensionStyle?.indicatorUnselectedColor,
                entity.extensionStyle?.indicatorSelectedColor
            )
            vh.scrollbarIndicator?.bindRecycleView(vh.recyclerView)

            val params = vh.scrollbarIndicator?.layoutParams as? ViewGroup.MarginLayoutParams
            // indicatorSpacing is scaled for the context by scaleFloatValue and truncated to whole
            // pixels for the top margin.
            params?.topMargin =
                entity.extensionStyle?.indicatorSpacing.scaleFloatValue(context).toInt()
        }
        // The listener is registered in either mode. Once scrolling settles it reports the items
        // that are now completely visible, without clearing earlier ones.
        vh.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstCompletelyVisibleItemPosition =
                        (viewHolder?.recyclerView?.layoutManager as? GridLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                            ?: -1
                    val lastCompletelyVisibleItemPosition =
                        (viewHolder?.recyclerView?.layoutManager as? GridLayoutManager)?.findLastCompletelyVisibleItemPosition()
                            ?: -1
                    // -1 means the layout manager found no completely visible item, or there was
                    // no GridLayoutManager.
                    if (firstCompletelyVisibleItemPosition != -1 && lastCompletelyVisibleItemPosition != -1) {
                        val adapter = recyclerView.adapter as? TopEnterAdapter
                        // Bounds guard so subList cannot throw. For example, first 2 and last 5
                        // with 8 items gives subList(2, 6), which covers positions 2 to 5.
                        if (adapter != null && firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition && lastCompletelyVisibleItemPosition < adapter.items.size) {
                            val subItems = adapter.items.subList(
                                firstCompletelyVisibleItemPosition,
                                lastCompletelyVisibleItemPosition + 1
                            )
                            adapter.trackManager?.trackNewItems(subItems)
                        }
                    }
                }
            }
        })
        (vh.recyclerView?.adapter as? TopEnterAdapter)?.replaceItems(entity?.items)
    }

    /**
     * position is not used; the whole completely visible range is reported again.
     */
    override fun reportVisibleItems(position: Int) {
        // 全量上报
        val firstCompletelyVisibleItemPosition =
            (viewHolder?.recyclerView?.layoutManager as? GridLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                ?: -1
        val lastCompletelyVisibleItemPosition =
            (viewHolder?.recyclerView?.layoutManager as? GridLayoutManager)?.findLastCompletelyVisibleItemPosition()
                ?: -1
        if (firstCompletelyVisibleItemPosition != -1 && lastCompletelyVisibleItemPosition != -1) {
            val adapter = viewHolder?.recyclerView?.adapter as? TopEnterAdapter
            if (adapter != null && firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition && lastCompletelyVisibleItemPosition < adapter.items.size) {
                val subItems = adapter.items.subList(
                    firstCompletelyVisibleItemPosition,
                    lastCompletelyVisibleItemPosition + 1
                )
                // Clearing first leaves the tracker holding only the items visible now.
                adapter.trackManager?.clearItems()
                adapter.trackManager?.trackNewItems(subItems)
            }
        }
    }
}
