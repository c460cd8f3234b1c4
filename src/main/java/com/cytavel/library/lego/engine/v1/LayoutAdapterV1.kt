/*
 * Extends vlayout's DelegateAdapter so that a failure while creating a view holder does not crash
 * the list. The failure is reported through LegoTrackHelper, and an empty placeholder holder is
 * returned instead.
 */
package com.cytavel.library.lego.engine.v1

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.cytavel.library.lego.core.LayoutAdapter
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.utils.LegoTrackHelper

internal class LayoutAdapterV1(layoutManager: VirtualLayoutManager?) :
    DelegateAdapter(layoutManager, true), LayoutAdapter {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null

        // If the delegated adapter throws, holder stays null. The exception is then reported and
        // printed, and the fallback below is used.
        try {
            holder = super.onCreateViewHolder(parent, viewType)
        } catch (e: Exception) {
            LegoTrackHelper.reportLegoException("onCreateViewHolder", "", e)
            e.printStackTrace()
        }

        // Fall back to an empty holder when the real one could not be created
        return holder ?: SimpleViewHolder(View(parent.context))
    }
}
