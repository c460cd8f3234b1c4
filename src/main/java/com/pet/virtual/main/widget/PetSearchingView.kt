/*
 * Shows search-progress items in a RecyclerView inside a FrameLayout that inflates its own layout.
 * startSearchingView creates the adapter from the first non-null list and after that only swaps
 * its data. The view registers itself as the adapter's click listener and passes each click on to
 * the listener set through setOnItemClickListener.
 */
package com.pet.virtual.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.virtual.main.adapter.PetSearchingAdapter
import com.pet.virtual.main.model.entity.SearchProcessEntity
import com.pet.virtual.main.model.entity.SearchProcessItem

class PetSearchingView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PetSearchingAdapter.OnRecycleViewItemClickListener {

    private var searchingAdapter: PetSearchingAdapter? = null

    private var itemClickListener: PetSearchingAdapter.OnRecycleViewItemClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.pet_searching_view_layout, this);

    }

    /**
     * Clicks are dropped while no outer listener is set.
     */
    override fun onItemClick(view: View, position: Int, item: SearchProcessItem?) {
        itemClickListener?.onItemClick(view, position, item)
    }

    fun setOnItemClickListener(itemClickListener: PetSearchingAdapter.OnRecycleViewItemClickListener?) {
        this.itemClickListener = itemClickListener

    }

    /**
     * A null searchList is ignored. Later calls reuse the same adapter through setData, so the
     * RecyclerView is set up only once.
     */
    fun startSearchingView(searchList: SearchProcessEntity?, keyWords: String) {
        searchList?.let {
            if (searchingAdapter == null) {
                // Stops before the adapter is created if context is null, so the next call tries
                // again.
                val context = context ?: return
                searchingAdapter = PetSearchingAdapter(searchList, keyWords)
                searchingAdapter?.itemClickListener = this
                findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(context)
                findViewById<RecyclerView>(R.id.recycleView).adapter = searchingAdapter
            } else {
                searchingAdapter?.setData(searchList, keyWords)
            }
        }
    }
}
