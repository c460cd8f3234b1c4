package com.cytavel.vehicle.ui.utils

import android.content.res.Resources

/**
 * dp to px with the screen density, rounded to the nearest pixel.
 */
fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)
