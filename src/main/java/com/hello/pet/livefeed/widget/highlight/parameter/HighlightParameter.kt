package com.hello.pet.livefeed.widget.highlight.parameter

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * One guide tip: the view it points at, the tip (a view or a layout to inflate), its
 * constraints against the view and an extra offset.
 */
class HighlightParameter private constructor(
    @IdRes val highlightViewId: Int,
    @LayoutRes val tipsViewId: Int,
    val tipsView: View?,
    val constraints: List<Constraints>,
    val marginOffset: MarginOffset,
) {

    class Builder {
        private var highlightViewId = View.NO_ID
        private var tipsViewId = 0
        private var tipsView: View? = null
        private var constraints: List<Constraints> = emptyList()
        private var marginOffset = MarginOffset()

        fun setHighlightViewId(@IdRes id: Int) = apply { highlightViewId = id }

        fun setTipsViewId(@LayoutRes layoutId: Int) = apply { tipsViewId = layoutId }

        fun setTipsView(view: View) = apply { tipsView = view }

        fun setConstraints(constraints: List<Constraints>) = apply { this.constraints = constraints }

        fun setMarginOffset(offset: MarginOffset) = apply { marginOffset = offset }

        fun build() = HighlightParameter(highlightViewId, tipsViewId, tipsView, constraints, marginOffset)
    }
}
