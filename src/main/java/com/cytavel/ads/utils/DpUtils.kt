package com.cytavel.ads.utils

import android.content.res.Resources

/**
 * dp to px with the screen density, rounded to the nearest pixel.
 */
object DpUtils {

    @JvmStatic
    val instance: DpUtils
        get() = this

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dip2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dip2px(dp: Int): Int = dpToPx(dp.toFloat())
}
