/*
 * Converts a size from a 750-unit-wide design to pixels; for example, 100 on a 1080-pixel screen
 * gives 100 × 1.44 = 144.
 */
package com.cytavel.allpay.utils

import android.content.Context
import kotlin.math.roundToInt

internal object SizeUtil {

    //按750宽度的设计尺寸换算为屏幕像素
    fun scaleByScreenWidth(context: Context, dp: Int): Int {
        val scaleFactor = context.resources.displayMetrics.widthPixels / 750.0f
        return (dp * scaleFactor).roundToInt()
    }

}
