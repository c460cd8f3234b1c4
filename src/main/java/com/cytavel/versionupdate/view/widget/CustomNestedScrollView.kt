/*
 * Scroll container that behaves like NestedScrollView but draws no fade at its top edge.
 */
package com.cytavel.versionupdate.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * 用法同[NestedScrollView]，去掉ScrollView顶部的渐隐阴影。
 */
class CustomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * A strength of 0 removes the top fade entirely, while the bottom edge keeps the inherited
     * behaviour.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }
}
