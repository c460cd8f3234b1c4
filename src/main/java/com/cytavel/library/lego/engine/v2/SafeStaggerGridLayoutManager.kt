package com.cytavel.library.lego.engine.v2

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytavel.library.lego.utils.LegoTrackHelper

/**
 * Staggered grid manager of the V2 engine: a layout pass that fails on stale adapter positions is
 * reported and skipped instead of crashing the page.
 */
class SafeStaggerGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LegoTrackHelper.reportLegoException("onLayoutChildren", "", e)
        }
    }
}
