/*
 * Extension helpers for screen-relative sizing, day comparison of timestamps, and wrapping a raw
 * map into IMagicBoxData. The scale functions turn a size given for a 375-unit-wide layout into
 * pixels through screenWidth. On devices that isTablet accepts, screenWidth uses half the screen
 * height instead of the width.
 */
package com.cytavel.library.lego.helper.grid.helper

import android.content.Context
import com.cytavel.publicbundle.utils.ScreenUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

const val tabletWidthDivisor = 2.0f
const val tabletRatioThreshold = 1.1428572f

// 1. 计算总宽度（大屏幕时取屏幕高度的一半）
internal val Context?.screenWidth: Int
    get() {
        // 2. 处理空上下文
        if (this == null) return 1200
        return when {
            // For example, a tablet whose screen height is 1600 px gives a width of 800.
            this.isTablet -> (ScreenUtils.getScreenHeight(this) / tabletWidthDivisor).roundToInt()
            else -> ScreenUtils.getScreenWidth(this)
        }
    }

/**
 * 判断是否为大屏幕设备（通常是平板）
 */
internal val Context?.isTablet: Boolean
    get() {
        if (this == null) return false
        // A height-to-width ratio below about 1.14 counts as a tablet. A 2000x1800 screen gives
        // 1.11, which is true; a 2400x1080 screen gives 2.22, which is false.
        return tabletRatioThreshold > ScreenUtils.getScreenHeight(this).toFloat() / ScreenUtils.getScreenWidth(this)
    }

private const val dateFormat = "yyyy-MM-dd"
private const val dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss"

internal val Long.isSameDay: Boolean
    get() {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        val daysBetween = simpleDateFormat.daysBetween(this)
        return daysBetween == 0
    }

internal fun SimpleDateFormat.daysBetween(sereLong: Long): Int {
    return try {
        // Formatting and then parsing with "yyyy-MM-dd" cuts both times to local midnight, so the
        // difference is a whole number of days. Past dates give negative values.
        val date = parse(format(Date(sereLong))).time
        val today = parse(format(Date())).time
        val between = (date - today) / (1000 * 3600 * 24)
        between.toInt()
    } catch (e: ParseException) {
        e.printStackTrace()
        0
    }
}

internal fun Any.toMagicBoxData(): IMagicBoxData {
    val dataMap = this as? Map<String, Any>
    return IMagicBoxData(
        dataMap,
        (dataMap?.get("dslUrl") as? String)
    )
}

internal fun Float?.scale(context: Context?): Float {
    // For example, 10f on a 750 px width gives 10 * 750 / 375 = 20.
    return (this ?: 0f) * context.screenWidth / 375f
}

internal fun Int?.scale(context: Context?): Int {
    // toInt truncates, so 7 on a 1080 px width gives 20.16, which becomes 20.
    return ((this ?: 0) * context.screenWidth / 375f).toInt()
}
