/*
 * Feeds a list of address items into a RecyclerView, binding each row's text and forwarding taps
 * to the current listener. setData replaces the held list and redraws every row. The style setters
 * act through the last row holder created, so they need at least one onCreateViewHolder call first
 * and reach only that one row.
 */
package com.cytavel.vehicle.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R

class CommonListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the most recently created holder; reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: RecyclerView.ViewHolder

    private var mDataList = mutableListOf<HMUICommonAddressDataModel>()
    var currentlistener: CommonItemClickListener? = null

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = mDataList[position]

        holder.itemView.findViewById<TextView>(R.id.textView).text = item.text

        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener {
            this.currentlistener?.onClickItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.hmui_common_address_item,parent,false)
        viewHolder = ViewHolder(itemView)

        return viewHolder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setData(dataList :List<HMUICommonAddressDataModel>) {
        /**
         * Copying into the adapter's own list means later changes to the caller's list do not show
         * until setData is called again.
         */
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setTextViewFont(fontSize :Float, fontColor: Int){
        viewHolder.itemView.findViewById<TextView>(R.id.textView)
            .also{it.textSize = fontSize}
            .setTextColor(fontColor)
    }

    fun setTextViewOfItemPadding(left :Int,top :Int,right :Int,bottom :Int){
        viewHolder.itemView.findViewById<TextView>(R.id.textView).setPadding(left,top,right,bottom)
    }

    fun setTextViewShapeDrawable(fillColor :Int,radius :Int,strokeWidth :Int,strokeColor :Int){
        // The radius is turned into a float corner radius, and the stroke width and radius are in
        // pixels.
        val shape = GradientDrawable().also {
            it.cornerRadius= radius.toFloat()
            it.setColor(fillColor)
            it.setStroke(strokeWidth,strokeColor)
        }
        viewHolder.itemView.findViewById<TextView>(R.id.textView).also {
            it.background = shape
        }
    }

}
