/*
 * Wraps whatever adapter is set so that each child view it produces is measured at its natural
 * size. The flipper's own layout params are then resized to fit that child plus padding. onMeasure
 * supplies the width cap from an AT_MOST parent constraint, and until such a pass has run the
 * resize callback does nothing. The wrapper forwards every other Adapter call and observer
 * registration to the wrapped adapter, so data-change notifications still reach the flipper.
 */
package com.cytavel.vehicle.ui.widget.marquee

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.AdapterViewFlipper

open class HMUIAutoViewFlipper(context: Context, attr: AttributeSet? = null) :
    AdapterViewFlipper(context, attr) {

    /**
     * Last applied child size, compared in the callback so layout params are reassigned only when
     * a new child differs in width or height.
     */
    private var lastWidth = -1
    private var lastHeight = -1
    /**
     * Stays null until a measure pass with an AT_MOST width; EXACTLY and UNSPECIFIED passes keep
     * the previous value.
     */
    private var maxWidth: Int? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (widthMode == MeasureSpec.AT_MOST) {
            //only care about width at most.
            maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
    }

    override fun setAdapter(adapter: Adapter?) {
        // A null adapter skips wrapping and clears the flipper's adapter. Comparing the current
        // wrapper's inner adapter by identity stops a repeated set of the same adapter from
        // nesting one wrapper inside another.
        super.setAdapter(adapter?.run {
            with(this@HMUIAutoViewFlipper.adapter) {
                if ((this as? AdapterWrapper)?.adapter === this@run) {
                    this  //already wrapped, reuse the existing wrapper.
                } else {
                    AdapterWrapper(this@run) { childWidth, childHeight ->
                        maxWidth?.run {
                            if (lastWidth != childWidth || lastHeight != childHeight) {
                                // Needs the flipper to already have layout params, as when it has
                                // been added to a parent; otherwise the !! throws.
                                val params = this@HMUIAutoViewFlipper.layoutParams!!
                                val max = maxWidth ?: Int.MAX_VALUE
                                if (params.width != ViewGroup.LayoutParams.MATCH_PARENT)
                                    // Width is capped by the last AT_MOST size: with 8 px padding
                                    // on each side, a 200 px child and a cap of 180, 8+200+8=216
                                    // becomes 180. Height is not capped, and MATCH_PARENT
                                    // dimensions are left alone.
                                    params.width =
                                        (paddingStart + childWidth + paddingEnd).coerceAtMost(max)
                                if (params.height != ViewGroup.LayoutParams.MATCH_PARENT)
                                    params.height = paddingTop + childHeight + paddingBottom
                                lastWidth = childWidth
                                lastHeight = childHeight
                                // Reassigning the params makes the view request a new layout, so
                                // the new size takes effect.
                                layoutParams = params
                            }
                        }
                    }
                }
            }
        })
    }

    private class AdapterWrapper(
        val adapter: Adapter,
        val childMeasureCallback: (childWidth: Int, childHeight: Int) -> Unit
    ) : Adapter {

        override fun getCount(): Int {
            return adapter.count
        }

        override fun getItem(position: Int): Any? {
            return adapter.getItem(position)
        }

        override fun getItemId(position: Int): Long {
            return adapter.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return adapter.getItemViewType(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = adapter.getView(position, convertView, parent)
            // An UNSPECIFIED spec lets the child report its full content size, whatever the
            // flipper's current bounds are.
            val zero = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            view.measure(zero, zero)

            val width = view.measuredWidth
            val height = view.measuredHeight
            childMeasureCallback.invoke(width, height)
            return view
        }

        override fun getViewTypeCount(): Int {
            return adapter.viewTypeCount
        }

        override fun hasStableIds(): Boolean {
            return adapter.hasStableIds()
        }

        override fun isEmpty(): Boolean {
            return adapter.isEmpty
        }

        override fun registerDataSetObserver(observer: DataSetObserver?) {
            adapter.registerDataSetObserver(observer)
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver?) {
            adapter.unregisterDataSetObserver(observer)
        }
    }

}
