package com.cytavel.ads.ext

import android.content.res.Resources
import com.cytavel.ads.utils.DpUtils

/**
 * This many dp in whole pixels for the screen density.
 */
fun Int.getDp2px(): Int = DpUtils.dp2px(this)

/**
 * This many dp in whole pixels for the screen density.
 */
fun Float.getDp2px(): Int = DpUtils.dp2px(this)

/**
 * [dp] in pixels for the screen density, not rounded, for size ratios.
 */
fun getDp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
