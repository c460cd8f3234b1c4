/*
 * Lists search suggestions and passes each item and the current keywords to PetSearchingHolder for
 * rendering. setData swaps both the keywords and the whole list, then redraws every row. Clicks go
 * to the optional itemClickListener, which is handed to the holder on every bind.
 */
package com.pet.virtual.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.virtual.main.model.entity.SearchProcessEntity
import com.pet.virtual.main.model.entity.SearchProcessItem

@SuppressLint("NotifyDataSetChanged")
class PetSearchingAdapter(private var dataList: SearchProcessEntity, private var keyWords: String) :
    RecyclerView.Adapter<PetSearchingHolder>() {

    var itemClickListener: OnRecycleViewItemClickListener? = null

    /**
     * The keywords change together with the items because every rebound row reads them.
     */
    fun setData(list: SearchProcessEntity, keyWords: String) {
        this.keyWords = keyWords
        this.dataList.clear()
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: PetSearchingHolder, position: Int) {
        val item = dataList[position]
        holder.onBindViewHolder(item, position, keyWords)
        // This runs after binding, which works because the holder reads the listener only when a
        // click happens.
        holder.setItemClickListener(itemClickListener)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetSearchingHolder {
        return PetSearchingHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_searching_item_layout, parent, false)
        )
    }

    interface OnRecycleViewItemClickListener {
        fun onItemClick(view: View, position: Int, item: SearchProcessItem?)
    }

}
