/*
 * Converts dp to pixels using the system Resources' display density.
 */
package com.cytavel.adapter.compose.utils

import android.content.res.Resources
import kotlin.math.ceil

object DpUtils {
    private fun getSystemResources(): Resources {
        return Resources.getSystem()
    }

    //dp转px
    fun dpToPx(dp: Float): Int {
        val density: Float = getSystemResources().displayMetrics.density
        // 10dp at density 2.0 gives ceil(20.5) = 21, one more than the exact 20.
        return ceil((dp * density + 0.5f).toDouble()).toInt()
    }
}
