/*
 * Adapter that shows a fixed list of prebuilt views, one per position, with no binding step.
 */
package com.cytavel.adapter.compose.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ViewAdapter(private val viewList: List<View>) : RecyclerView.Adapter<SimpleViewHolder>() {
    override fun getItemCount(): Int = viewList.size

    /**
     * Using the position as the view type means a holder is reused only at its own position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(viewList[viewType])
    }

    override fun onBindViewHolder(viewHolder: SimpleViewHolder, position: Int) {

    }
}
