/*
 * Turns epoch milliseconds into display text. formatDateTimeLabel formats the time, then asks
 * isToday and isYesterday, which re-parse that string and compare it with the current clock in the
 * default calendar.
 */
package com.cytavel.userbundle.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * <p>
 * 格式化时间描述
 * 昨天显示“昨天” 时间（本年份）
 * 跨年或昨天前显示年和月 日
 *</p>
 */
@Throws(ParseException::class)
fun formatRelativeTime(time: Long): String {
    return formatDateTimeLabel(time.toLong())
}

/**
 * <p>
 * 格式化时间描述
 * 昨天显示“昨天” 时间（本年份）
 * 跨年或昨天前显示年和月 日
 *</p>
 */
@Throws(ParseException::class)
fun formatDateTimeLabel(time: Long): String {
    // The string is built and later re-parsed in the same pattern, so isToday and isYesterday read
    // its date part back exactly.
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    val strDate = formatter.format(time)
    val firstBlankPos = strDate.indexOf(" ")
    // Today and yesterday keep only the text from the first space onward, which holds the time;
    // any other day returns the full date and time.
    return if (isToday(strDate)) {
        "今天 " + strDate.substring(firstBlankPos)
    } else if (isYesterday(strDate)) {
        "昨天 " + strDate.substring(firstBlankPos)
    } else {
        strDate
    }
}

@Throws(ParseException::class)
fun isYesterday(day: String): Boolean {
    val todayCal = Calendar.getInstance()
    todayCal.time = Date(System.currentTimeMillis())

    val otherCal = Calendar.getInstance()
    val f = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    // SimpleDateFormat.parse(String) reads only the leading date and ignores the trailing time
    // text, so the full label string can be passed here.
    otherCal.time = f.parse(day)

    // Needs the same year and a day-of-year one lower: today as day 100 and the parsed day as 99
    // gives true.
    return otherCal[Calendar.YEAR] == todayCal[Calendar.YEAR] && otherCal[Calendar.DAY_OF_YEAR] - todayCal[Calendar.DAY_OF_YEAR] == -1
}

@Throws(ParseException::class)
fun isToday(day: String): Boolean {
    val todayCal = Calendar.getInstance()
    todayCal.time = Date(System.currentTimeMillis())

    val otherCal = Calendar.getInstance()
    val f = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    otherCal.time = f.parse(day)
    return otherCal[Calendar.YEAR] == todayCal[Calendar.YEAR] && otherCal[Calendar.DAY_OF_YEAR] - todayCal[Calendar.DAY_OF_YEAR] == 0
}

/**
 * 获取时间戳的字符串标识
 */
fun formatTimestampWithPattern(timeStamp: String?, pattern: String?): String {
  // Null, empty or the literal text "null" gives an empty string, and a null or empty pattern
  // falls back to the full date-time pattern.
  return if (timeStamp.isNullOrEmpty() || timeStamp == "null") {
    ""
  } else {
    // The timestamp must be decimal epoch milliseconds; any other text makes toLong throw
    // NumberFormatException.
    SimpleDateFormat(pattern?.takeIf { it.isNotEmpty() } ?: "yyyy-MM-dd HH:mm:ss").format(Date(timeStamp.toLong()))
  }
}
