package com.cytavel.vehicle.ui.utils

/**
 * This many dp in whole pixels, through [dp2px].
 */
fun Int.dp(): Int = dp2px(this)

val Int.dp: Int
    get() = dp2px(this)
