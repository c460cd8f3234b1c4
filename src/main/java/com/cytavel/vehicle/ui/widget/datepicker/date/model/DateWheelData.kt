/*
 * Builds the value lists for the day, hour and minute wheels between a start and an end time,
 * aligned to a minute step. The flag constants mark a start entry, ordinary entries and an end
 * range. The hour and minute generators pick their bounds from the state passed in, so the caller
 * decides whether a range is clipped at the start, clipped at the end, or full. A START-flagged
 * day or a -1 hour is a marker entry rather than a real calendar value.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date.model

import com.cytavel.vehicle.ui.utils.DateUtils
import org.joda.time.DateTime
import org.joda.time.MutableDateTime

object DateWheelData {

    const val TIME_STATE_START = 1
    const val TIME_STATE_NORMAL = 2
    const val TIME_STATE_END = 3


    /**
     * Rounds the minute up to the next multiple of minuteStep. For example, 37 with step 15 gives
     * 37 + 8 = 45. With 50 and step 15 the result is 60, which falls outside 0..59, so it yields 0
     * without advancing the hour.
     */
    fun findLatestMinute(dateTime: DateTime, minuteStep: Int): Int {
        val spaceStep = if (dateTime.minuteOfHour % minuteStep == 0) {
            0
        } else {
            minuteStep - (dateTime.minuteOfHour % minuteStep)
        }
        val latestMinutes = dateTime.minuteOfHour + spaceStep
        return if (latestMinutes in 0..59) {
            latestMinutes
        } else {
            0
        }
    }

    /**
     * 生成时间对应到天数的数据
     */
    fun generateTimeDaysData(startTime: DateTime, endTime: DateTime, supportToday: Boolean, minuteStep: Int): List<Day> {
        val space = mutableListOf<Day>()

        val baseDateTime = MutableDateTime(startTime).apply {
            this.hourOfDay = 0
            this.minuteOfHour = 0
            this.secondOfMinute = 0
            this.millisOfSecond = 0
        }

        if (supportToday) {
            val stepTime = startTime.plusMinutes(minuteStep)
            val is0Time = stepTime.hourOfDay == 0 && stepTime.minuteOfHour == 0 && stepTime.secondOfMinute == 0

            // When today's start has its next step crossing midnight (e.g. 23:50 plus 15 minutes),
            // only the START marker is added, since today has no selectable slot left. is0Time
            // sends a step landing exactly on 00:00 to the else branch instead.
            if (DateUtils.isToday(startTime) && !DateUtils.isToday(stepTime) && !is0Time) {
                space.add(Day(DateWheelData.TIME_STATE_START, DateTime(System.currentTimeMillis())))
            } else {
                // A start on another day gets both the START marker and that day. A start that is
                // still today gets just the day itself.
                if (!DateUtils.isToday(startTime)) {
                    space.add(Day(DateWheelData.TIME_STATE_START, DateTime(System.currentTimeMillis())))
                    space.add(Day(0, startTime))
                } else {
                    space.add(Day(0, startTime))
                }
            }
        } else {
            space.add(Day(0, startTime))
        }


        val latestTime = MutableDateTime(endTime).apply {
            this.hourOfDay = 0
            this.minuteOfHour = 0
            this.secondOfMinute = 0
            this.millisOfSecond = 0
        }

        // Adds one entry per midnight after the start day, up to and including the end's day, so
        // the start day is not repeated.
        while (true) {
            baseDateTime.addDays(1)

            if (baseDateTime.isAfter(latestTime)) {
                break
            }
            space.add(Day(0, DateTime(baseDateTime)))
        }
        return space
    }

    /**
     * 生成时间对应到小时的数据
     */
    fun generateTimeHoursData(start: DateTime, end: DateTime,
                              state: Int = DateWheelData.TIME_STATE_NORMAL,
                              supportToday: Boolean, minuteStep: Int): List<Hour> {
        val hours = mutableListOf<Hour>()
        when (state) {
            DateWheelData.TIME_STATE_START -> {
                if (supportToday && DateUtils.isToday(start)) {
                    hours.add(0, Hour(DateWheelData.TIME_STATE_START, -1))
                }

                val endHours = if (DateUtils.isSameDate(start, end)) {
                    end.hourOfDay
                } else {
                    23
                }

                var startHours = start.hourOfDay
                // If the first step slot rolls into the next hour (e.g. 10:50 with step 15 checks
                // 11:04), the current hour is skipped unless it is also the last hour.
                if (start.plusMinutes(minuteStep - 1).hourOfDay != start.hourOfDay && startHours != endHours) {
                    startHours += 1
                }

                for (i in (startHours..endHours)) {
                    hours.add(Hour(0, i))
                }
            }

            DateWheelData.TIME_STATE_END -> {
                val startHours = if (DateUtils.isSameDate(start, end)) {
                    start.hourOfDay
                } else {
                    0
                }
                val endHours = end.hourOfDay
                for (i in startHours..endHours) {
                    hours.add(Hour(0, i))
                }
            }

            else -> {
                for (i in 0..23) {
                    hours.add(Hour(0, i))
                }
            }
        }
        return hours
    }

    /**
     * 生成时间对应到分的数据
     */
    fun generateTimeMinutesData(start: DateTime, end: DateTime,
                                state: Int = DateWheelData.TIME_STATE_NORMAL,
                                minuteStep: Int): List<Int> {
        val minutes = mutableListOf<Int>()
        when (state) {
            DateWheelData.TIME_STATE_START -> {
                val minutesStart = findLatestMinute(start, minuteStep)
                // When start and end share an hour, the range is clipped at the end minute;
                // otherwise it runs to 59. After the overflow case in findLatestMinute, it begins
                // again from 0.
                val endHours = if (DateUtils.isSameHour(start, end)) {
                    end.minuteOfHour
                } else {
                    59
                }

                for (i in (minutesStart..endHours step minuteStep)) {
                    minutes.add(i)
                }
            }

            DateWheelData.TIME_STATE_END -> {
                // Starts from the start minute only when both times share an hour, and stops at or
                // before the end minute depending on the step.
                val startMinutes = if (DateUtils.isSameHour(start, end)) {
                    start.minuteOfHour
                } else {
                    0
                }
                val endMinutes = end.minuteOfHour
                for (i in (startMinutes..endMinutes step minuteStep)) {
                    minutes.add(i)
                }
            }

            else -> {
                for (i in (0..59 step minuteStep)) {
                    minutes.add(i)
                }
            }
        }
        return minutes
    }

    /**
     * 判断是否越界
     */
    fun <T> indexOutOfBounds(list: List<T>, index: Int): Boolean {
        return index < 0 || index >= list.size
    }
}
