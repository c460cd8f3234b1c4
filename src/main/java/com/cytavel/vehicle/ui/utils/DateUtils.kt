/*
 * Answers calendar questions about instants: whether two millisecond times or two Joda DateTime
 * values fall on the same day or hour, and whether a DateTime is today or passes the yesterday
 * check. isSameDate and isSameHour both go through isSameDay, which wraps the millis in
 * java.util.Date and hands them to DateTimeUtils. isToday and isYesterday instead compare year and
 * day-of-year against the current clock.
 */
package com.cytavel.vehicle.ui.utils

import com.cytavel.publicbundle.utils.DateTimeUtils

import java.util.Date

import org.joda.time.DateTime

/**
 * description: 时间处理Util 类
 */
object DateUtils {


    fun isSameDay(l1: Long, l2: Long): Boolean {
        val date1 = Date()
        date1.time = l1

        val date2 = Date()
        date2.time = l2

        return DateTimeUtils.isSameDay(date1, date2)
    }

    fun isToday(time: DateTime?): Boolean {
        // A null time is never today, so callers need no null check of their own.
        if (time == null) {
            return false
        }

        val now = DateTime(System.currentTimeMillis())
        val isToday = time.year == now.year && time.dayOfYear == now.dayOfYear
        return isToday
    }

    fun isSameDate(timeA: DateTime, timeB: DateTime): Boolean {
        return isSameDay(timeA.millis, timeB.millis)
    }

    fun isYesterday(time: DateTime?): Boolean {
        if (time == null) {
            return false
        }

        val now = DateTime(System.currentTimeMillis())
        val yesterday = time.minusDays(1)
        val isYesterday = yesterday.year == now.year && yesterday.dayOfYear == now.dayOfYear

        return isYesterday
    }

    fun isSameHour(timeA: DateTime, timeB: DateTime): Boolean {
        // The day is checked first, so equal hours on different days fail; for example 10:15 and
        // 10:50 on one day give true, but 10:15 on two different days gives false.
        return isSameDate(timeA, timeB) && timeA.hourOfDay == timeB.hourOfDay
    }

}
