/*
 * Shows topic tags as a list of text items with a divider between them, and passes taps to one
 * listener that can be set.
 */
package com.pet.circle.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.ads.ext.clickWithTrigger

/**
 * setData clears and refills this list in place, so a list passed in by the caller changes along
 * with the adapter.
 */
class PetTopicDetailTagsAdapter(var dataList: MutableList<String>) :
    RecyclerView.Adapter<PetTopicDetailTagsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    interface OnClickListener {
        fun onClick(view: View)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_tag).text = item
        // The divider is hidden only on the last tag. For example, with 3 tags, positions 0 and 1
        // show it and position 2 does not.
        holder.itemView.findViewById<ImageView>(R.id.iv_line).visibility = if (position == dataList.size - 1) View.GONE else View.VISIBLE
        // Only the tapped view is passed on, not the position. A tap does nothing when no listener
        // has been set.
        holder.itemView.clickWithTrigger { clickListener?.onClick(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pet_topic_detail_tag_item, parent, false))

    private var clickListener: OnClickListener? = null

    fun setClickListener(listener: OnClickListener) {
        this.clickListener = listener
    }

    /**
     * Copies the new tags before notifying, so later changes to the argument list do not reach the
     * adapter.
     */
    fun setData(list: List<String>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

}
