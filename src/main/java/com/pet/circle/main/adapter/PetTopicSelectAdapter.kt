/*
 * Lists topics for selection as "#topic" rows, marking the first row with a header view and the
 * last row with a footer. The rows live in the mutable list passed to the constructor, which
 * setData clears and refills in place. Row taps go to an optional OnItemClickListener along with
 * the bound position.
 */
package com.pet.circle.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.hello.pet.support.entity.HotTopicInfo

class PetTopicSelectAdapter(dataList: MutableList<HotTopicInfo>): RecyclerView.Adapter<PetTopicSelectAdapter.ViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null
    var dataList = dataList
    /**
     * A read-only view of the same list object, not a copy.
     */
    val list: List<HotTopicInfo>
        get() = dataList

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_topic).text = "#${item.topic}"
        // The first-row check runs first, so a list with one item shows only the header and no
        // footer.
        if (position == 0) {
            holder.itemView.findViewById<View>(R.id.view_header).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view_footer).visibility = View.GONE
        } else if (position == dataList.size - 1) {
            holder.itemView.findViewById<View>(R.id.view_header).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.view_footer).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.view_header).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.view_footer).visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // Reports the position from the last bind; the full refresh in setData rebinds the
            // rows, so this stays in step.
            itemClickListener?.onItemClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pet_topic_select_item_layout, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<HotTopicInfo>) {
        // This changes the list given to the constructor. Passing this adapter's own list empties
        // it before the copy.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClick(itemClick: OnItemClickListener) {
        this.itemClickListener = itemClick
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

}
