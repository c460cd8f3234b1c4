/*
 * Copies a chosen Day into the shared Time: its flag plus only the year, month and day of month,
 * so the hour and minute already stored stay as they were.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date.interfaces

import com.cytavel.vehicle.ui.widget.datepicker.date.DateWheelView
import com.cytavel.vehicle.ui.widget.datepicker.date.model.Day

internal class DaySelectedStrategy : TimeSelectedStrategy<Day> {
    override fun onSelectedTime(selectedTime: Day, time: DateWheelView.Time) {
        time.flag = selectedTime.flag
        time.dateTime.setDate(
                selectedTime.dateTime.year,
                selectedTime.dateTime.monthOfYear,
                selectedTime.dateTime.dayOfMonth)
    }

}
