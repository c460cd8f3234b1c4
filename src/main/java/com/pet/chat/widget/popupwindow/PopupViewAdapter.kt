package com.pet.chat.widget.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R

/**
 * Rows of the conversation menu: icon and label per [PopupItemEntity]; taps and long presses go
 * to the listener with the row position.
 */
class PopupViewAdapter(private val context: Context, private val dataList: List<PopupItemEntity>) :
    RecyclerView.Adapter<PopupViewAdapter.ViewHolder>() {

    private var onItemClick: OnItemClickListener? = null

    fun setOnItemClick(onItemClick: OnItemClickListener?) {
        this.onItemClick = onItemClick
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_popup_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemEntity = dataList[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_icon)
            .setImageDrawable(ContextCompat.getDrawable(context, itemEntity.resId))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = itemEntity.name
        holder.itemView.setOnClickListener {
            onItemClick?.onItemClick(it, holder, holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            onItemClick?.onItemLongClick(it, holder, holder.adapterPosition) ?: false
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int)
        fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
