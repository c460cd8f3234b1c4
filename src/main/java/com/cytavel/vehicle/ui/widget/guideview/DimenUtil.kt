package com.cytavel.vehicle.ui.widget.guideview

import android.content.Context

/**
 * dp to px conversion for views sized in code.
 */
object DimenUtil {

    /** [dpValue] dp in whole pixels for [context]'s screen density, rounded to nearest. */
    fun dp2px(context: Context, dpValue: Int): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
