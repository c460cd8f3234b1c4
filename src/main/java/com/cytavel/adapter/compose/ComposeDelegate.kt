package com.cytavel.adapter.compose

/**
 * Gives the composed part (BaseView) behind each child adapter of a ComposeRecyclerView.
 */
interface ComposeDelegate {

    /**
     * The part whose adapter sits at adapterPosition (an index of the recycler's child adapters,
     * as ComposeRecyclerView.findAdapterPosition gives it), or null for none.
     */
    fun getView(adapterPosition: Int): BaseView?
}
