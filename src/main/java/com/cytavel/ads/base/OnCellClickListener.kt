package com.cytavel.ads.base

import android.view.View

/**
 * A tap on one cell of an ad container (a banner page or a grid item): the cell's view, its data
 * position and the data it shows.
 */
interface OnCellClickListener {
    fun onCellClick(view: View, pos: Int, data: Any?)
}
