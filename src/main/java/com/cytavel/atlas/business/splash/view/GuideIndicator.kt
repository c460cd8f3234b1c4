/*
 * A horizontal dot indicator built on RecyclerView. It holds one boolean per page in list, with
 * only the current selection set to true. setSize rebuilds list and hides the row when there is
 * one page or none. setSelect moves the true flag. The adapter copies each flag into the item's
 * selected state so the item layout can style the dot. A decoration puts a fixed gap before every
 * dot except the first.
 */
package com.cytavel.atlas.business.splash.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R

class GuideIndicator @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attributeSet, defStyleAttr) {
    private var list = ArrayList<Boolean>()
    /**
     * Kept across setSize calls, so a rebuild marks the previous index: with selection 2,
     * setSize(4) gives false, false, true, false.
     */
    private var selection = 0
    private var itemCount = 0
    private val indicatorAdapter: IndicatorAdapter by lazy {
        IndicatorAdapter(context)
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = indicatorAdapter
        addItemDecoration(object : ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    // A gap is added only on the left of the second and later dots, so the row has
                    // no leading gap.
                    outRect.left = dp2px(getContext(), DIVIDER_LENGTH)
                }
            }
        })
    }

    fun dp2px(context: Context, dpValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5).toInt()
    }

    fun setSelect(position: Int) {
        // Selecting the current index does nothing. A position at or beyond itemCount clears every
        // flag, because no index matches it.
        if (position == selection) return
        selection = position
        var index = 0
        while (index < itemCount) {
            list[index] = index == selection
            index++
        }
        indicatorAdapter.notifyDataSetChanged()
    }

    fun setSize(size :Int) {
        visibility = if (size > 1) {
            View.VISIBLE
        }else {
            View.GONE
        }
        itemCount = size
        list.clear()
        var index = 0
        while (index < itemCount) {
            list.add(index == selection)
            index++
        }
        indicatorAdapter.notifyDataSetChanged()
    }

    inner class IndicatorAdapter(var context: Context) : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.app_guid_indicator_item, parent, false)
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Sets selected on the item's root view, so the item layout must use that state to
            // tell the current dot apart.
            viewHolder.itemView.isSelected = list[position]
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }

    companion object {
        private const val DIVIDER_LENGTH = 10
    }
}
