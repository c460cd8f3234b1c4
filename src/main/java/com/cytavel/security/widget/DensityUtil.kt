package com.cytavel.security.widget

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * Unit conversions on the system display metrics, rounded to whole pixels, and the screen size of a
 * context.
 */
object DensityUtil {

    fun dp2px(dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics) + 0.5f).toInt()

    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    fun sp2px(sp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics) + 0.5f).toInt()

    fun sp2px(sp: Int): Int = sp2px(sp.toFloat())

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
