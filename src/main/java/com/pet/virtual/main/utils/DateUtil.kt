/*
 * Formats epoch milliseconds as date strings in the device's default time zone, creating a new
 * SimpleDateFormat on each call.
 */
package com.pet.virtual.main.utils

import java.text.SimpleDateFormat
import java.util.Calendar

object DateUtil {

    /**
     * Compares full yyyy-MM-dd strings, so the result is true only when time falls on the current
     * calendar day; the same day of last month gives false.
     */
    fun isMonthDay(time: Long): Boolean {
        val month = timeToDateYMD(time)
        val curMonth = timeToDateYMD(System.currentTimeMillis())
        return month == curMonth
    }


    fun timeToDate(time: Long): String{
        val date = Calendar.getInstance()
        date.setTimeInMillis(time)
        return SimpleDateFormat("MM-dd").format(date.getTime())
    }

    fun timeToDateYMD(time: Long): String{
        val date = Calendar.getInstance()
        date.setTimeInMillis(time)
        return SimpleDateFormat("yyyy-MM-dd").format(date.getTime())
    }

    fun timeToDateYMDPointFormat(time: Long): String{
        val date = Calendar.getInstance()
        date.setTimeInMillis(time)
        return SimpleDateFormat("yyyy.MM.dd").format(date.getTime())
    }
}
