package com.cytavel.ads.feedback.widget

import android.content.Context

/**
 * Screen-density conversions for the feedback popup.
 */
object HBUIDisplayHelper {

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Negative offsets round away from zero like positive ones.
        return if (dp < 0) (dp * density - 0.5f).toInt() else (dp * density + 0.5f).toInt()
    }
}
