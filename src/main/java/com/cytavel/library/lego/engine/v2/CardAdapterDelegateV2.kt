/*
 * Bridges one LayoutViewAdapter into a shared LayoutAdapterV2. View types, holder creation,
 * binding, attach, detach, recycle and item counts all go straight to the wrapped adapter. Change
 * notifications go the other way: they are handed to the parent through a weak reference, together
 * with the wrapped adapter itself. If adapterRef is unset or its target has been collected,
 * notifications are dropped silently. applyItemLayoutParams builds StaggeredGridLayoutManager
 * params from the layout model's type, which decides which items take the full row.
 */
package com.cytavel.library.lego.engine.v2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.core.ICardAdapter
import java.lang.ref.WeakReference

class CardAdapterDelegateV2(var viewAdapter: LayoutViewAdapter) : ICardAdapter {

    /**
     * Weak, so this delegate does not keep the parent adapter alive; it must be set before any
     * notify call has an effect.
     */
    var adapterRef: WeakReference<LayoutAdapterV2>? = null

    override fun setHasStableIds(hasStableIds: Boolean) {}

    fun getItemViewType(position: Int): Int {
        return viewAdapter.getViewType(position)
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewAdapter.createViewHolder(parent, viewType)
    }


    /**
     * STAGGER and GRID items never span and fill one column each. HEADER_GRID spans only position
     * 0, so its first item takes the whole row above the grid. Every other type spans fully and
     * takes the model's side margins.
     */
    override fun applyItemLayoutParams(itemView: View, parentWidth: Int, position: Int) {
        if (LayoutType.STAGGER != viewAdapter.layoutModel.type &&
            LayoutType.GRID != viewAdapter.layoutModel.type
        ) {
            if (LayoutType.HEADER_GRID == viewAdapter.layoutModel.type) {
                // -1 equals MATCH_PARENT for the width.
                val layoutParams = StaggeredGridLayoutManager.LayoutParams(-1, parentWidth)
                layoutParams.isFullSpan = position == 0
                itemView.layoutParams = layoutParams
            } else {
                val layoutParams = createLayoutParams(parentWidth)
                layoutParams.isFullSpan = true
                itemView.layoutParams = layoutParams
            }
        } else {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(-1, parentWidth)
            layoutParams.isFullSpan = false
            itemView.layoutParams = layoutParams
        }
    }

    fun onViewAttached(holder: RecyclerView.ViewHolder) {
        viewAdapter.attachHolder(holder)
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return viewAdapter.bindViewHolder(holder, position)
    }

    fun onViewDetached(holder: RecyclerView.ViewHolder) {
        viewAdapter.detachHolder(holder)
    }

    fun getItemCount(): Int {
        return viewAdapter.getItemCount()
    }

    fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        viewAdapter.recycleHolder(holder)
    }

    override fun notifyDataSetChanged() {
        // Passes the wrapped adapter along with the call. A missing or cleared reference makes
        // this and each notify method below do nothing.
        adapterRef?.get()?.notifyAdapterChanged(viewAdapter)
    }

    override fun notifyItemChanged(position: Int) {
        adapterRef?.get()?.notifyAdapterItemChanged(viewAdapter, position)
    }

    override fun notifyItemInserted(position: Int) {
        adapterRef?.get()?.notifyAdapterItemInserted(viewAdapter, position)
    }

    override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapterRef?.get()?.notifyAdapterItemRangeChanged(viewAdapter, positionStart, itemCount)
    }

    override fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapterRef?.get()?.notifyAdapterItemRangeInserted(viewAdapter, positionStart, itemCount)
    }

    override fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapterRef?.get()?.notifyAdapterItemRangeRemoved(viewAdapter, positionStart, itemCount)
    }

    override fun notifyItemRemoved(position: Int) {
        adapterRef?.get()?.notifyAdapterItemRemoved(viewAdapter, position)
    }

    /**
     * Only this path copies the model's left and right margins onto the params; the other branches
     * leave the margins at zero.
     */
    private fun createLayoutParams(parentHeight: Int): StaggeredGridLayoutManager.LayoutParams {
        val layoutParams =
            StaggeredGridLayoutManager.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, parentHeight)
        layoutParams.leftMargin = viewAdapter.layoutModel.leftMargin
        layoutParams.rightMargin = viewAdapter.layoutModel.rightMargin
        return layoutParams
    }
}
