package com.cytavel.userbundle.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date helpers on epoch milliseconds: day and month strings, calendar-day checks and the time
 * passed since a stored moment.
 */
object DateUtil {

    private const val DAY_PATTERN = "yyyy-MM-dd"
    private const val MONTH_PATTERN = "yyyy-MM"

    /** "yyyy-MM-dd" of the moment. */
    @JvmStatic
    fun formatDate(timeMillis: Long): String = SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(Date(timeMillis))

    /** Midnight of a "yyyy-MM-dd" day; throws ParseException for any other text. */
    @JvmStatic
    fun parseDate(day: String): Date = SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(day)!!

    /** "yyyy-MM" of the moment. */
    @JvmStatic
    fun formatYYMM(timeMillis: Long): String = SimpleDateFormat(MONTH_PATTERN, Locale.CHINA).format(Date(timeMillis))

    /** The first day of a "yyyy-MM" month; throws ParseException for any other text. */
    @JvmStatic
    fun parseYYMM(month: String): Date = SimpleDateFormat(MONTH_PATTERN, Locale.CHINA).parse(month)!!

    /** True when both moments fall on the same calendar day. */
    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun isToday(timeMillis: Long): Boolean = isSameDay(timeMillis, System.currentTimeMillis())

    @JvmStatic
    fun isTomorrow(timeMillis: Long): Boolean {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        return isSameDay(timeMillis, tomorrow.timeInMillis)
    }

    /** True when the moment lies within the last 24 hours. */
    @JvmStatic
    fun isRecent(timeMillis: Long): Boolean {
        val passed = System.currentTimeMillis() - timeMillis
        return passed >= 0 && passed < TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Seconds from the moment to now, both read at the precision of [format] (the default pattern
     * keeps minutes); negative when the moment lies ahead.
     */
    @JvmStatic
    fun getTimeDiff(format: SimpleDateFormat, timeMillis: Long): Long {
        val now = format.parse(format.format(Date()))!!.time
        val then = format.parse(format.format(Date(timeMillis)))!!.time
        return TimeUnit.MILLISECONDS.toSeconds(now - then)
    }

    /** Whole days from the moment to now, at the precision of [format]; negative when ahead. */
    @JvmStatic
    fun getDayInterval(format: SimpleDateFormat, timeMillis: Long): Long {
        return TimeUnit.SECONDS.toDays(getTimeDiff(format, timeMillis))
    }
}
