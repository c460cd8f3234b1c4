package com.cytavel.adapter.compose.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose list may be topped by fixed header views. Subclasses deal with
 * list positions only (0 is the first list row); headers come before them in adapter positions.
 */
abstract class HeaderBaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerViews = mutableListOf<View>()

    fun addHeaderView(view: View) {
        headerViews.add(view)
        notifyItemInserted(headerViews.size - 1)
    }

    fun getHeaderCount(): Int = headerViews.size

    abstract fun getListItemCount(): Int

    open fun getListViewType(position: Int): Int = 0

    abstract fun onCreateListViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindListViewHolder(holder: VH, position: Int)

    override fun getItemCount(): Int = headerViews.size + getListItemCount()

    override fun getItemViewType(position: Int): Int {
        return if (position < headerViews.size) HEADER_TYPE_BASE + position else getListViewType(position - headerViews.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= HEADER_TYPE_BASE) {
            return HeaderHolder(headerViews[viewType - HEADER_TYPE_BASE])
        }
        return onCreateListViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) return
        onBindListViewHolder(holder as VH, position - headerViews.size)
    }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val HEADER_TYPE_BASE = 100000
    }
}
