/*
 * Parses a date-time string into epoch milliseconds using the default locale and time zone, with
 * yyyy-MM-dd HH:mm:ss as the default pattern.
 */
package com.cytavel.ads.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {
    /**
     * 将时间字符串转为时间戳
     */
    fun dateToStamp(strTime: String?, pattern: String? = "yyyy-MM-dd HH:mm:ss"): Long {
        // Null or empty input gives 0; text that does not match the pattern throws ParseException.
        if (strTime.isNullOrEmpty()) {
            return 0
        }
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val parse: Date? = simpleDateFormat.parse(strTime)
        return parse?.time ?: 0
    }
}
