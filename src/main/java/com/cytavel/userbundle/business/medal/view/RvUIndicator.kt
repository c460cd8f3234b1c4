/*
 * Shows a horizontal row of dot indicators, one per page, and draws the selected dot with a
 * different image. The outer RecyclerView keeps the count, the selected index and a Boolean list.
 * setSize rebuilds that list and setPosition rewrites it, and each then hands it to the nested
 * adapter, which rebinds every dot.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R

class RvUIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val indicatorAdapter by lazy { IndicatorAdapter(context) }
    private var itemCount = 0
    private var selection = 0
    private var list = arrayListOf<Boolean>()

    init {
        // Orientation 0 is horizontal and the layout is not reversed, so the dots run left to
        // right.
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, 0, false)
        adapter = indicatorAdapter
        setHasFixedSize(true)
    }

    fun setPosition(position: Int) {
        // An unchanged position is skipped to avoid a full rebind. Because selection starts at 0,
        // calling setPosition(0) before any other move does nothing.
        if (position == selection) {
            return
        }
        selection = position
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                list[i] = i == selection
            }
        }
        indicatorAdapter.setNewData(list)
    }

    /**
     * The current selection is kept, so setSize(3) after setPosition(1) gives false, true, false.
     * A selection at or past the size leaves no dot marked. With one dot or none, the whole view
     * is hidden.
     */
    fun setSize(size: Int) {
        visibility = if (size > 1) View.VISIBLE else View.GONE
        itemCount = size
        list.clear()
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                list.add(i == selection)
            }
        }
        indicatorAdapter.setNewData(list)
    }

    class IndicatorAdapter(var context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var data = arrayListOf<Boolean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_rv_item_indicator, parent, false)

            return object : RecyclerView.ViewHolder(itemView) {

            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val selected = data[position]
            val res =
                if (selected) R.drawable.user_icon_medal_selected_point else R.drawable.user_icon_medal_unselected_point
            val itemView = holder.itemView.findViewById<AppCompatImageView>(R.id.IndicatorView)
            itemView.setImageResource(res)
        }

        /**
         * Copies the given list into the adapter's own list, then rebinds every item.
         */
        fun setNewData(list: ArrayList<Boolean>) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }

    }
}
