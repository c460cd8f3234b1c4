/*
 * Sets item offsets for a RecyclerView whose items come from LayoutAdapterV2 sections. For each
 * child it finds the section adapter that owns the adapter position. It then adds a bottom divider
 * and side spacing taken from that section's layout model. Both offsets need
 * StaggeredGridLayoutManager params, so views with other params get neither. A null adapter leaves
 * every offset at the zero set by super.
 */
package com.cytavel.library.lego.engine.v2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytavel.library.lego.core.LayoutViewAdapter
import kotlin.Pair

class DividerItemDecoration(layoutAdapter: LayoutAdapterV2?) : RecyclerView.ItemDecoration() {
    var adapter: LayoutAdapterV2? = layoutAdapter

    /**
     * Returns -1 for any layout manager that is neither grid nor staggered, which makes
     * applySideOffsets skip.
     */
    private fun findSpanCount(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        return when {
            layoutManager is GridLayoutManager -> {
                layoutManager.spanCount
            }
            layoutManager is StaggeredGridLayoutManager -> {
                layoutManager.spanCount
            }
            else -> {
                -1
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // A negative position means the view has no adapter position, so it gets no offset.
        if (position < 0) {
            return
        }
        // first is compared against the section's item count below; second is the section adapter.
        val adapterPair = adapter?.findAdapterForPosition(position) ?: return
        //获取布局对象
        val layoutViewAdapter = adapterPair.second
        applyBottomOffset(layoutViewAdapter, view, adapterPair, outRect)
        // Runs after the bottom offset, so when spacing is enabled its verticalGap overwrites any
        // divider height.
        applySideOffsets(layoutViewAdapter, view, parent, outRect)
    }

    private fun applyBottomOffset(
        layoutViewAdapter: LayoutViewAdapter,
        view: View,
        adapterPair: Pair<Int, LayoutViewAdapter>,
        outRect: Rect
    ) {
        //这里绕过gridlayout
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // The divider goes only under full-span items that are not the section's last: with 4
        // items, indices 0 to 2 get dividerHeight and index 3 gets none.
        if (layoutParams != null && layoutParams.isFullSpan
            && layoutViewAdapter.layoutModel.isDividerEnabled && adapterPair.first < layoutViewAdapter.getItemCount() - 1
        ) {
            outRect.bottom = layoutViewAdapter.layoutModel.dividerHeight
        }
    }

    private fun applySideOffsets(
        layoutViewAdapter: LayoutViewAdapter,
        view: View,
        parent: RecyclerView,
        outRect: Rect
    ) {
        //左右间距
        if (!layoutViewAdapter.layoutModel.isSpacingEnabled) {
            return
        }
        val spanCount = findSpanCount(parent)
        if (spanCount < 0) {
            return
        }
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        val column = layoutParams.spanIndex
        // A single column takes the model's outer margins on both sides and no gap.
        if (spanCount == 1) {
            outRect.left = layoutViewAdapter.layoutModel.leftMargin
            outRect.right = layoutViewAdapter.layoutModel.rightMargin
        } else {
            if (column == 0) {
                //第一个只有左外边距和右内边距
                val right = layoutViewAdapter.layoutModel.gap / 2
                outRect.left = layoutViewAdapter.layoutModel.leftMargin
                outRect.right = right
            } else if ((column + 1) % spanCount == 0) {
                val left = layoutViewAdapter.layoutModel.gap / 2
                outRect.right = layoutViewAdapter.layoutModel.rightMargin
                outRect.left = left
            } else {
                //中间的条目左右间距都为一半
                val left = layoutViewAdapter.layoutModel.gap / 2
                outRect.left = left
                outRect.right = left
            }
        }
        // Also applied to single-column items.
        outRect.bottom = layoutViewAdapter.layoutModel.verticalGap
    }

}
