/*
 * Wraps one MagicBoxLayout in a FrameLayout and relays its click URLs to a settable listener. load
 * hands the style URL, data and scene info to the inner layout and returns that layout's integer
 * code.
 */
package com.cytavel.taskcenter.loader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout

class DSLContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var onDslClickListener: OnDslClickListener? = null

    interface OnDslClickListener {
        fun onDslClick(url: String)
    }

    private val dsl: MagicBoxLayout

    init {
        dsl = MagicBoxLayout(context, attrs, defStyleAttr).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            (layoutParams as LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }
        // Clearing first leaves the full-width, horizontally centered layout as the only child.
        removeAllViews()
        addView(dsl)
    }

    internal suspend fun load(styleUrl: String?, orgData: Map<String, Any>?, magicInfo: MagicInfo?): Int {
        return dsl.loadWithStyleUrl(styleUrl, orgData, magicInfo) { url: String ->
            onDslClickListener?.let {
                it.onDslClick(url)
            }
        }
    }
}
