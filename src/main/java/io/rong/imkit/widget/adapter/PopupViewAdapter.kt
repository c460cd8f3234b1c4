/*
 * Binds a list of ChatPopupItemEntity items into RecyclerView rows inflated from
 * chat_popup_list_item. onCreateViewHolder only inflates; onBindViewHolder looks up the icon and
 * name views, sets the drawable as the icon background and the name as text, and installs a click
 * handler that forwards the view, holder and position to the current OnItemClickListener.
 */
package io.rong.imkit.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R

class PopupViewAdapter(private var context: Context, private var dataList: List<ChatPopupItemEntity>) :
    RecyclerView.Adapter<PopupViewAdapter.ViewHolder>() {

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemEntity = dataList[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_icon)
            .setBackground(ContextCompat.getDrawable(context, itemEntity.resId))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = itemEntity.name;
        holder.itemView.setOnClickListener {
            // The listener is optional; with none set the tap is ignored.
            onItemClick?.onItemClick(it, holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_popup_list_item, parent, false))
    }

    /**
     * Held by the adapter and looked up on each click, so setting it later still reaches existing
     * rows.
     */
    private var onItemClick: OnItemClickListener? = null
    fun setOnItemClick(onItemClick: OnItemClickListener?) {
        this.onItemClick = onItemClick
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int)
        fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder, position: Int): Boolean
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
