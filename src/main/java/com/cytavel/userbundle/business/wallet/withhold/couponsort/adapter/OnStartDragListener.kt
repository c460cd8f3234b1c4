/*
 * Callback contract for being told which row's view holder begins dragging.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.adapter

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {

    /**
     * 开始拖动时回调
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
