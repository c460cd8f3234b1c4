/*
 * Shows a list of PetSubscribeItem entries in a RecyclerView, where each item's itemType picks the
 * layout to inflate and whether any data is bound. The list passed in is changed in place, and
 * items are only ever added at its end through appendData, which reports the inserted range.
 */
package com.pet.virtual.main.widget.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.virtual.main.model.entity.PetSubscribeItem

class CatSubscribeListAdapter(
    private val itemList: ArrayList<PetSubscribeItem>,
    private var activity: Activity?,
    private var isHost: Boolean
) : RecyclerView.Adapter<SubscribeListItemViewHolder>() {

    companion object {
        const val TYPE_FOLLOW = 0
        const val TYPE_FANS = 1
    }

    /**
     * The start index is the old size, so adding 5 items to a list of 10 notifies positions 10 to
     * 14.
     */
    fun appendData(data: List<PetSubscribeItem>) {
        val start = itemList.size
        itemList.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun getItemCount() = itemList.size

    override fun getItemId(position: Int) = super.getItemId(position)

    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    override fun onBindViewHolder(holder: SubscribeListItemViewHolder, position: Int) {
        val item = itemList[position]
        // Only TYPE_FOLLOW items get data bound; items of other types keep their inflated layout
        // unchanged.
        when (item.itemType) {
            TYPE_FOLLOW -> {
                holder.bindMagicLayout(item)
            }
        }
    }

    /**
     * Any view type other than 2, TYPE_FANS included, gets the follow item layout, and every
     * holder receives the same activity and isHost.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeListItemViewHolder {
        return when (viewType) {
            // view type 2 shows the empty-list placeholder
            2 -> SubscribeListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.pet_subscribe_item_empty, parent, false), viewType, activity, isHost)
            else -> SubscribeListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.pet_focus_item_wukong_view, parent, false), viewType, activity, isHost)
        }
    }
}
