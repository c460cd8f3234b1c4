/*
 * Converts dp to whole pixels using the system display density.
 */
package com.cytavel.library.lego.utils

import android.content.res.Resources
import kotlin.math.ceil

object DpUtils {
    private val resources: Resources
        get() = Resources.getSystem()

    fun dpToPx(dp: Float): Int {
        val density = resources.displayMetrics.density
        // Adds 0.5 before ceil, so 1dp at density 1.0 becomes ceil(1.5) = 2.
        return ceil(dp * density + 0.5f).toInt()
    }
}
