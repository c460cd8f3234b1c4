/*
 * Caps the list's measured height at maxHeight, read in pixels from the first
 * PayMaxHeightRecyclerView styled attribute, so the list can shrink to its content but grow no
 * taller than the limit.
 */
package com.cytavel.allpay.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.hellobikeatlas.R

class PayMaxHeightRecyclerView : RecyclerView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.PayMaxHeightRecyclerView).run {
            maxHeight = getLayoutDimension(0, maxHeight)
            recycle()
        }
    }

    var maxHeight = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * A positive maxHeight replaces the parent's height spec with AT_MOST, so 300 gives at most
     * 300 px. Zero, or a negative value such as MATCH_PARENT or WRAP_CONTENT read from layout,
     * keeps the parent's spec.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec,
                if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec)
    }
}
