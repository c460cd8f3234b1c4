package com.hello.pet.support.utils

/**
 * dp to px with the screen density, rounded to the nearest pixel.
 */
fun dpToPx(value: Int): Int = dp(value)
