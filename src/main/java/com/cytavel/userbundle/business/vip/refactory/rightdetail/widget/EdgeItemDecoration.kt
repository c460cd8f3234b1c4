package com.cytavel.userbundle.business.vip.refactory.rightdetail.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Room before the first item and after the last one of a horizontal list, so that either can
 * scroll to the middle of the list.
 */
class EdgeItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val itemWidth = view.layoutParams?.width?.takeIf { it > 0 } ?: view.measuredWidth
        val edge = Math.max(0, (parent.width - itemWidth) / 2)
        if (position == 0) {
            outRect.left = edge
        }
        if (position == state.itemCount - 1) {
            outRect.right = edge
        }
    }
}
