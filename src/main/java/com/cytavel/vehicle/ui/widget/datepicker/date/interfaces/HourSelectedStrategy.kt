/*
 * Applies a chosen Hour to the shared Time: a negative hour (the -1 marker entry) leaves the hour
 * unchanged, and a START-flagged entry then replaces the whole date-time with the current moment.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date.interfaces

import com.cytavel.vehicle.ui.widget.datepicker.date.DateWheelView
import com.cytavel.vehicle.ui.widget.datepicker.date.model.DateWheelData
import com.cytavel.vehicle.ui.widget.datepicker.date.model.Hour
import org.joda.time.MutableDateTime

internal class HourSelectedStrategy : TimeSelectedStrategy<Hour> {
    override fun onSelectedTime(selectedTime: Hour, time: DateWheelView.Time) {
        if (selectedTime.hour >= 0) {
            time.dateTime.hourOfDay = selectedTime.hour
        }

        time.flag = selectedTime.flag
        if (selectedTime.flag == DateWheelData.TIME_STATE_START) {
            time.dateTime = MutableDateTime.now()
        }
    }
}
