/*
 * Writes a chosen minute into the shared Time and zeroes the seconds and milliseconds; a negative
 * value leaves the time entirely unchanged.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date.interfaces

import com.cytavel.vehicle.ui.widget.datepicker.date.DateWheelView

internal class MinuteSelectedStrategy : TimeSelectedStrategy<Int> {
    override fun onSelectedTime(selectedTime: Int, time: DateWheelView.Time) {
        if (selectedTime >= 0) {
            time.dateTime.minuteOfHour = selectedTime
            time.dateTime.secondOfMinute = 0
            time.dateTime.millisOfSecond = 0
        }

    }
}
