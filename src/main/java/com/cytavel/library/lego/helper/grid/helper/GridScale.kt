package com.cytavel.library.lego.helper.grid.helper

import android.content.Context

/**
 * 宫格卡片的尺寸按 375 宽的设计稿给出，按当前布局宽度（平板取屏幕高度的一半）等比换算成像素。
 */
private const val designWidth = 375f

fun scaleFloatValue(value: Float?, context: Context?): Float {
    value ?: return 0f
    return value * context.screenWidth / designWidth
}

fun scaleIntValue(value: Int?, context: Context?): Int {
    value ?: return 0
    return scaleFloatValue(value.toFloat(), context).toInt()
}

@JvmName("scaleFloatOf")
fun Float?.scaleFloatValue(context: Context?): Float = scaleFloatValue(this, context)

@JvmName("scaleIntOf")
fun Int?.scaleIntValue(context: Context?): Int = scaleIntValue(this, context)
