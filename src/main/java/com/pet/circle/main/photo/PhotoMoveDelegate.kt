package com.pet.circle.main.photo

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pet.circle.main.adapter.GridImageAdapter
import java.util.Collections

/**
 * Drag-to-reorder of the photos picked for a post. A photo moves in any direction and takes the
 * place of the photo it is dropped on; the add cell neither moves nor takes a photo's place.
 * Drags start from the adapter's long press (startDrag), not from a plain long press here.
 */
class PhotoMoveDelegate(private val adapter: GridImageAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (viewHolder.itemViewType == GridImageAdapter.TYPE_CAMERA) {
            return makeMovementFlags(0, 0)
        }
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (target.itemViewType == GridImageAdapter.TYPE_CAMERA) {
            return false
        }
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        val data = adapter.data
        if (from !in data.indices || to !in data.indices) {
            return false
        }
        if (from < to) {
            Collections.rotate(data.subList(from, to + 1), -1)
        } else {
            Collections.rotate(data.subList(to, from + 1), 1)
        }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
