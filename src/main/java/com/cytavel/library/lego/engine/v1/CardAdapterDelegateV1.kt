/*
 * Wraps a LayoutViewAdapter as a vlayout DelegateAdapter.Adapter, so that one card's items become
 * one section of a VirtualLayoutManager list. When vlayout asks for the section's layout, the code
 * reads the wrapped adapter's LayoutModel and picks a vlayout LayoutHelper by model type, then
 * applies side padding to it. All item callbacks are forwarded unchanged to the wrapped adapter:
 * count, view type, holder creation, binding, attach, detach and recycle. For STAGGER sections it
 * also keeps a weak reference to the helper it built, which LayoutDelegateV1 reads while
 * scrolling.
 */
package com.cytavel.library.lego.engine.v1

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.core.ICardAdapter
import com.cytavel.library.lego.engine.v1.layout.ImageLinearLinearLayoutHelper
import com.cytavel.library.lego.engine.v1.layout.SafeLinearLayoutHelper
import com.cytavel.library.lego.engine.v1.layout.SafeRangeGridLayoutHelper
import com.cytavel.library.lego.engine.v1.layout.StaggerLayoutHelper
import java.lang.ref.WeakReference

internal class CardAdapterDelegateV1(
    var viewAdapter: LayoutViewAdapter
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>(), ICardAdapter {

    /**
     * Set only by the STAGGER branch of createLayoutHelper, so it stays null for every other
     * layout type. Because the reference is weak, get() can return null once vlayout drops the
     * helper.
     */
    var helperRef: WeakReference<LayoutHelper>? = null

    /**
     * Each LayoutType maps to one helper, and the helper's settings are taken from fields of the
     * LayoutModel as mapped below. Because the when covers every listed type, there is no fallback
     * helper.
     */
    private fun createLayoutHelper(model: LayoutModel): LayoutHelper {
        return when (model.type) {
            LayoutType.LINEAR -> SafeLinearLayoutHelper().apply {
                setDividerHeight(model.bottomMargin)
            }
            LayoutType.GRID -> GridLayoutHelper(model.leftMargin)
            LayoutType.SIMPLE -> SingleLayoutHelper()
            LayoutType.IMAGE_LINEAR -> ImageLinearLinearLayoutHelper().apply {
                backgroundResource = model.gap
            }
            LayoutType.STICKY -> StickyLayoutHelper().apply {
                setOffset(model.span)
            }
            // A leftMargin of 0 is treated as one column, so a model with no column count still
            // gets a valid span count.
            LayoutType.HEADER_GRID -> SafeRangeGridLayoutHelper(if (model.leftMargin == 0) 1 else model.leftMargin).apply {
                setHGap(model.spacing)
                setVGap(model.topMargin)
                setAutoExpand(false)
                setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
                    override 
                    fun getSpanSize(position: Int): Int {
                        // The item at the range's startPosition fills a whole row and every later
                        // item takes one span. For example, with spanCount 3 the first item is a
                        // full-width header and the next items sit three to a row.
                        return if (position == startPosition) this@apply.spanCount else 1
                    }
                })
            }
            LayoutType.COLUMN -> ColumnLayoutHelper().apply {
                setWeights(model.padding)
                if (0.0f != model.weight) {
                    setAspectRatio(model.weight)
                }
            }
            LayoutType.STAGGER -> StaggerLayoutHelper().apply {
                // A leftMargin of 0 falls back to two lanes.
                setLane(if(model.leftMargin == 0)2 else model.leftMargin)
                setHGap(model.spacing)
                setVGap(model.topMargin)
                helperRef = WeakReference(this)
            }
        }
    }

    /**
     * Each null width or height leaves that side's padding unchanged.
     */
    private fun applyPadding(helper: BaseLayoutHelper, model: LayoutModel) {
        model.width?.let {
            helper.paddingLeft = it
        }
        model.height?.let {
            helper.paddingRight = it
        }

        // Range grid helpers additionally get setPadding with left and right taken from width and
        // height, where null becomes 0, and with top and bottom set to 0.
        if (helper is RangeGridLayoutHelper) {
            helper.setPadding(model.width ?: 0, 0, model.height ?: 0, 0)
        }
    }

    private fun buildLayoutHelper(): LayoutHelper {
        val vm: LayoutModel = viewAdapter.layoutModel
        val layoutHelper = createLayoutHelper(vm)
        if (layoutHelper is BaseLayoutHelper) {
            applyPadding(layoutHelper, vm)
        }
        return layoutHelper
    }

    /**
     * Each item fills the parent's width at the given height. The width argument is not read.
     */
    public override fun setItemLayoutParams(itemView: View, height: Int, width: Int) {
        itemView.layoutParams = VirtualLayoutManager.LayoutParams(
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        )
    }

    /**
     * A fresh helper is built from the current LayoutModel on every call, so model changes take
     * effect the next time vlayout asks for one.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return buildLayoutHelper()
    }

    override fun getItemCount(): Int {
        return viewAdapter.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return viewAdapter.getViewType(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return viewAdapter.createViewHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        viewAdapter.attachHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        viewAdapter.detachHolder(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        viewAdapter.recycleHolder(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        viewAdapter.bindViewHolder(holder, position)
    }
}
