/*
 * Shows a list of PopupItemEntity rows in a RecyclerView, each inflated from
 * conversation_list_item. Binding sets the icon's background from the item's drawable resource and
 * the name text, then routes taps to the listener given through setOnItemClick. The click lambda
 * reads the listener field at tap time, so it can be set before or after rows are bound.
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

class ConversationViewAdapter(
    private var context: Context,
    private var dataList: List<PopupItemEntity>
) :
    RecyclerView.Adapter<ConversationViewAdapter.ViewHolder>() {

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes a position in 0 until getItemCount(), so the index stays inside
        // dataList.
        val itemEntity = dataList[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_icon)
            .setBackground(ContextCompat.getDrawable(context, itemEntity.resId))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = itemEntity.name;
        holder.itemView.setOnClickListener {
            // With no listener set, the tap does nothing.
            onItemClick?.onItemClick(it, holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot false keeps the parent's layout params but leaves adding the view to
        // RecyclerView.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.conversation_list_item, parent, false)
        )
    }

    /**
     * Replacing this also affects rows already bound, since each click reads it anew.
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
