package com.cytavel.library.lego.engine.core

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * What a LayoutViewAdapter needs from the engine's per-card adapter: change notifications and the
 * layout params of its item views.
 */
interface ICardAdapter {

    fun setHasStableIds(hasStableIds: Boolean)

    fun notifyDataSetChanged()

    fun notifyItemChanged(position: Int)

    fun notifyItemInserted(position: Int)

    fun notifyItemRemoved(position: Int)

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int)

    /**
     * Gives the item view at position its layout params; size is the item's height (or
     * WRAP_CONTENT).
     */
    fun applyItemLayoutParams(itemView: View, parentWidth: Int, position: Int) {
        setItemLayoutParams(itemView, parentWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setItemLayoutParams(itemView: View, height: Int, width: Int) {
        itemView.layoutParams = RecyclerView.LayoutParams(width, height)
    }
}
