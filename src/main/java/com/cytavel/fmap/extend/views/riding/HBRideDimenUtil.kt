/*
 * Converts dp to pixels using the system display density, adding 0.5 for rounding.
 */
package com.cytavel.fmap.extend.views.riding

import android.content.res.Resources

object HBRideDimenUtil {

    fun dp2px(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale + 0.5f
    }
}
