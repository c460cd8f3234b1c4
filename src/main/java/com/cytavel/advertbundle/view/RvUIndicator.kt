/*
 * Shows page dots as a horizontal RecyclerView. setSize builds one Boolean per page, true only at
 * the current selection, and setPosition moves which entry is true. Both pass the whole list to
 * IndicatorAdapter, which copies it and rebinds every item to the selected or unselected drawable.
 * setSize must run first, because setPosition only rewrites entries that setSize created.
 */
package com.cytavel.advertbundle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R

class RvUIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attributeSet, defStyle) {
    private var itemCount = 0
    /**
     * Starts at 0, so setSize marks the first page as selected even if setPosition is never
     * called.
     */
    private var selection = 0
    private val indicatorAdapter: IndicatorAdapter by lazy { IndicatorAdapter(context) }
    private var list = ArrayList<Boolean>()

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = indicatorAdapter
        setHasFixedSize(true)
    }

    fun setPosition(position: Int) {
        if (position == selection) {
            return
        }
        selection = position
        if (itemCount > 0) {
            // Writes into list by index, which relies on setSize having left list.size equal to
            // itemCount.
            for (i in 0 until itemCount) {
                if (i == selection) {
                    list[i] = true
                } else {
                    list[i] = false
                }
            }
        }
        indicatorAdapter.setNewData(list)
    }



    fun setSize(size: Int) {
        // The view is hidden unless there are at least two pages; e.g. size 1 gives GONE and size
        // 3 gives VISIBLE.
        visibility = if (size > 1) View.VISIBLE else View.GONE
        itemCount = size
        list.clear()
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                if (i == selection) {
                    list.add(true)
                } else {
                    list.add(false)
                }
            }
        }
        indicatorAdapter.setNewData(list)
    }


    class IndicatorAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val data = ArrayList<Boolean>()

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val isSelected = data[position]
            val res = if (isSelected) R.drawable.ad_indicator_selected else R.drawable.ad_indicator_unselected
            // If the inflated layout has no IndicatorView, the ?. call leaves the item unchanged.
            holder.itemView.findViewById<AppCompatImageView>(R.id.IndicatorView)?.setImageResource(res)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ad_item_indicator, parent, false)) {

            }

            return holder
        }


        /**
         * Copies the entries into its own list, so later edits to the caller's list appear only
         * after the next call; notifyDataSetChanged then rebinds every dot.
         */
        fun setNewData(list: ArrayList<Boolean>) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }

    }

}
