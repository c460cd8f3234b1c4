package com.pet.virtual.main.layoutmanager

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager for lists whose data can change while a layout pass runs: the
 * "Inconsistency detected" IndexOutOfBoundsException that RecyclerView throws then is logged and
 * the pass is dropped, and the next layout draws the current data.
 */
class PetSafeLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e(TAG, "layout skipped: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "PetSafeLayoutManager"
    }
}
