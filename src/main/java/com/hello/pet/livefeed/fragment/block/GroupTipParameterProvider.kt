/*
 * Builds a highlight configuration that shows the given layout as a tip anchored to the
 * ll_go_group_chat view, using top-to-bottom plus end-to-end constraints and a default margin
 * offset.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import com.hello.pet.R
import com.hello.pet.livefeed.widget.highlight.parameter.Constraints
import com.hello.pet.livefeed.widget.highlight.parameter.HighlightParameter
import com.hello.pet.livefeed.widget.highlight.parameter.MarginOffset

/**
 * 进群引导 Tip — HighlightParameter 工厂
 */
internal class GroupTipParameterProvider(
    private val layout: View
) : () -> HighlightParameter {

    /**
     * Each call returns a newly built object from the same inputs.
     */
    override fun invoke(): HighlightParameter {
        return HighlightParameter
            .Builder()
            .setHighlightViewId(R.id.ll_go_group_chat)
            .setTipsView(layout)
            .setConstraints(Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight)
            .setMarginOffset(
                MarginOffset()
            )
            .build()
    }
}
