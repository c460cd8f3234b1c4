/*
 * A FrameLayout that shows address items in a horizontal RecyclerView and passes styling and click
 * setup through to CommonListAdapter. setList must run before the list appears: it hands the items
 * to the adapter, fits a horizontal LinearLayoutManager and attaches the RecyclerView as the only
 * child. The styling calls depend on the adapter having already created at least one row.
 */
package com.cytavel.vehicle.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HMUICommonAddressListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
                                                          ) : FrameLayout(context, attrs, defStyleAttr),
    ICommonAddressViewService {

    inner class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
                                   ) {
            // Only the right edge gets space, so items are separated by the given pixels and the
            // last item also has a gap after it.
            outRect.right = space
        }
    }

    private val recyclerView = RecyclerView(context).apply {
        // By default, every item gets 20 pixels on its right.
        addItemDecoration(SpacesItemDecoration(20))
    }

    private var list: MutableList<HMUICommonAddressDataModel> = mutableListOf()

    private val adapter: CommonListAdapter = CommonListAdapter(context = context)


    override fun setCommonAddressClickListener(listener: CommonItemClickListener) {
        this.adapter.currentlistener = listener
    }

    fun setList(list: MutableList<HMUICommonAddressDataModel>) {
        this.list = list
        // Clearing the children first keeps a repeated setList from adding the RecyclerView a
        // second time, which would throw because it already has a parent.
        removeAllViews()
        adapter.setData(list)

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        addView(recyclerView)
    }

    override fun setTextViewFont(fontSize: Float, fontColor: Int) {
        this.adapter.setTextViewFont(fontSize,fontColor)
    }

    override fun setTextViewOfItemPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.adapter.setTextViewOfItemPadding(left, top, right, bottom)
    }

    override fun setTextViewShapeDrawable(fillColor: Int, radius: Int, strokeWidth: Int, strokeColor: Int) {
        this.adapter.setTextViewShapeDrawable(fillColor, radius, strokeWidth, strokeColor)
    }

    override fun spacesItemDecoration(space: Int?) {
        // RecyclerView adds up the offsets of all its decorations, so a space of 10 on top of the
        // default gives 30 pixels. Each call adds one more decoration, and null does nothing.
        space?.let {
            recyclerView.addItemDecoration(SpacesItemDecoration(space))
        }
    }

}
