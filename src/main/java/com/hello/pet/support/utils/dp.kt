package com.hello.pet.support.utils

import android.content.res.Resources

/**
 * dp to px with the screen density, rounded to the nearest pixel.
 */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Int.dp: Int
    get() = dp(this)
