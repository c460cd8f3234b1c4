/*
 * Builds a highlight configuration that shows the given view as a tip anchored to the ll_feed
 * view, using combined bottom-to-top and start-to-start constraints with fixed margin adjustments.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import com.hello.pet.R
import com.hello.pet.livefeed.widget.highlight.parameter.Constraints
import com.hello.pet.livefeed.widget.highlight.parameter.HighlightParameter
import com.hello.pet.livefeed.widget.highlight.parameter.MarginOffset
import com.hello.pet.support.utils.dp

/**
 * 空态引导 Tip — HighlightParameter 工厂
 */
internal class EmptyTipParameterProvider(
    private val tempView: View
) : () -> HighlightParameter {

    override fun invoke(): HighlightParameter {
        // The left margin is negative, dp(-82), while the bottom margin is dp(7); each call
        // returns a freshly built object.
        return HighlightParameter
            .Builder()
            .setHighlightViewId(R.id.ll_feed)
            .setTipsView(tempView)
            .setConstraints(Constraints.BottomToTopOfHighlight + Constraints.StartToStartOfHighlight)
            .setMarginOffset(
                MarginOffset(
                    leftMargin = dp(-82),
                    bottomMargin = dp(7),
                )
            )
            .build()
    }
}
