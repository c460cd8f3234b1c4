package com.cytavel.vehicle.ui.utils

import android.content.Context

/**
 * Screen sizes and dp conversion for the HMUI widgets.
 */
object HMUIDisplayHelper {

    /**
     * This many dp in whole pixels for the context's density, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Height of the status bar from the system dimension; 0 when the system has none.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
