/*
 * Converts dp to pixels and reads screen metrics from the system Resources, not from an app
 * Context.
 */
package com.cytavel.imageloader

import android.content.res.Resources

/**
 * 批量进行宽高的获取的Util
 */
object ImageUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        // Adds 0.5 and then rounds up. For example, 300 dp at density 2.75 gives 825.5, which
        // becomes 826.
        return Math.ceil((dp * density + 0.5f).toDouble()).toInt()
    }

    @JvmStatic
    fun getDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }
}
