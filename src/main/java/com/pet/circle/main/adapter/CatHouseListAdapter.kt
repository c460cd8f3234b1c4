/*
 * Shows CatHouseModel rows in a RecyclerView, each with a name, an optional address and a
 * distance. setData replaces the whole list, while addData appends and announces only the new
 * range. Item clicks go to an OnItemClickListener, which must be registered before rows are bound.
 */
package com.pet.circle.main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.circle.main.model.CatHouseModel

class CatHouseListAdapter(context: Context) :
    RecyclerView.Adapter<CatHouseListAdapter.ViewHolder>(){
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tvHouseName: TextView = view.findViewById(R.id.house_name)
        var tvHouseAddress: TextView = view.findViewById(R.id.house_address)
        var tvHouseDistence: TextView = view.findViewById(R.id.house_distance)

    }

    private val mContext = context
    private val mInflater = LayoutInflater.from(context)
    private val mDataList = mutableListOf<CatHouseModel>()
    private var mItemClickListener: OnItemClickListener? = null


    /**
     * A null list is ignored. The insert start is the size after the add minus the added count: 4
     * rows plus 3 new gives 7 - 3 = 4, so positions 4 to 6 are announced.
     */
    fun addData(list: List<CatHouseModel>?) {
        list?.let {
            mDataList.addAll(it)
            notifyItemRangeInserted(mDataList.size - it.size, it.size)
        }
    }

    fun getItem(position: Int): CatHouseModel {
        return mDataList[position]
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val advert = getItem(position)
        holder.tvHouseName.text=advert.name
        // An empty or null address hides the view, so the row collapses instead of showing a blank
        // line.
        if (!TextUtils.isEmpty(advert.address)){
            holder.tvHouseAddress.text=advert.address
            holder.tvHouseAddress.visibility=View.VISIBLE
        }else{
            holder.tvHouseAddress.visibility=View.GONE

        }
        holder.tvHouseDistence.text=advert.distance

        // The click handler is attached only if a listener exists at bind time, so a listener set
        // later reaches only rows bound afterwards.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                val position = holder.absoluteAdapterPosition
                mItemClickListener!!.onItemClick(v, position)
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_cat_house_list, parent, false))
    }

    /**
     * A null list leaves the adapter empty.
     */
    fun setData(newList: List<CatHouseModel>?) {
        mDataList.clear()
        mDataList.addAll(newList ?: emptyList())
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mItemClickListener = l
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
