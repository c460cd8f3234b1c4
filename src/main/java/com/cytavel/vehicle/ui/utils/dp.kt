package com.cytavel.vehicle.ui.utils

import android.content.res.Resources

/**
 * This many dp in whole pixels for the screen density, rounded to the nearest pixel.
 */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Int.dp: Int
    get() = dp()
