/*
 * Builds the highlight settings for the subscribe tip. The tip layout is anchored to the subscribe
 * text view, placed below it with start edges aligned, and offset by dp(-14) and dp(13).
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.R
import com.hello.pet.livefeed.widget.highlight.parameter.Constraints
import com.hello.pet.livefeed.widget.highlight.parameter.HighlightParameter
import com.hello.pet.livefeed.widget.highlight.parameter.MarginOffset
import com.hello.pet.support.utils.dp

internal object TopSubscribeTipParameter : () -> HighlightParameter {
    override fun invoke(): HighlightParameter {
        return HighlightParameter.Builder()
                .setHighlightViewId(R.id.tv_live_subscribe)
                .setTipsViewId(R.layout.pet_live_tip_subscribe_layout)
                .setConstraints(Constraints.TopToBottomOfHighlight +
                        Constraints.StartToStartOfHighlight)
                .setMarginOffset(MarginOffset(dp(-14), dp(13)))
                .build()
    }
}
