/*
 * Contract for applying one wheel's selected value onto a shared mutable Time.
 */
package com.cytavel.vehicle.ui.widget.datepicker.date.interfaces

import com.cytavel.vehicle.ui.widget.datepicker.date.DateWheelView

/**
 * 时间被选中的变化策略
 */
interface TimeSelectedStrategy<T> {
    fun onSelectedTime(selectedTime: T, time: DateWheelView.Time)
}
