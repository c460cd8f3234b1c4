package com.hello.pet.media.tool

import android.content.Context

/**
 * 水印绘制用的尺寸换算。
 */
object WaterMaskUtil {

    /**
     * dp 转像素，四舍五入（负值同样按绝对值四舍五入）。
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        val px = dp * context.resources.displayMetrics.density
        return if (px >= 0) (px + 0.5f).toInt() else (px - 0.5f).toInt()
    }
}
