/*
 * Adapter that can add one extra last row showing composeView after the rows of its sub-adapters.
 * getItemCount counts that row only while hasFooter is true and composeView is set.
 * getItemViewType gives COMPOSE_VIEW_TYPE to a last position that no sub-adapter owns. For
 * example, 5 sub-adapter items give a count of 6, and position 5 gets the footer type.
 */
package com.cytavel.adapter.compose

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.cytavel.adapter.compose.widget.SimpleViewHolder

class ComposeAdapter(layoutManager: VirtualLayoutManager) : DelegateAdapter(layoutManager, true) {
    companion object {
        // View type of the extra trailing item shown by composeView
        const val COMPOSE_VIEW_TYPE = 56789
    }

    var composeView: View? = null
    var hasFooter = false
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (hasFooter && composeView != null) {
            count + 1
        } else {
            count
        }
    }
    override fun getItemViewType(position: Int): Int {
        return if (findAdapterByPosition(position) == null && position == itemCount - 1) {
            COMPOSE_VIEW_TYPE
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // If composeView was cleared after the type was assigned, creation falls back to the
        // delegate.
        return if (viewType == COMPOSE_VIEW_TYPE && composeView != null) {
            // Wraps the same View instance each time, so it can be attached through only one
            // holder at a time.
            SimpleViewHolder(composeView!!)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
}
