package com.cytavel.userbundle.utils

import android.content.Context

/**
 * Screen measures for the user module's views.
 */
object DeviceUtil {

    /** Width of the screen in pixels. */
    @JvmStatic
    fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
