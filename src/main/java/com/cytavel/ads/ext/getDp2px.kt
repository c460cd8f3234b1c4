package com.cytavel.ads.ext

import com.cytavel.ads.utils.DpUtils

/**
 * This many dp in whole pixels for the screen density.
 */
fun Int.getDp2px(): Int = DpUtils.dp2px(this)

/**
 * This many dp in whole pixels for the screen density.
 */
fun Float.getDp2px(): Int = DpUtils.dp2px(this)
