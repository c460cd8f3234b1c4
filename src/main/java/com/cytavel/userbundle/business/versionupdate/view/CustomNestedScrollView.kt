/*
 * Nested scroll view that never draws a top fading edge.
 */
package com.cytavel.userbundle.business.versionupdate.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class CustomNestedScrollView : NestedScrollView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * 杜绝滚动时顶部渐隐
     */
    override fun getTopFadingEdgeStrength(): Float {
        // Zero strength stops any top fade at every scroll position; the bottom edge keeps the
        // parent's behaviour.
        return 0f
    }

}
