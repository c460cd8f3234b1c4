/*
 * Callback for calendar page changes: implementers must handle yearChange and monthChange, while
 * amountChange, weekChange and onClickItem do nothing by default.
 */
package com.cytavel.userbundle.business.traveldata.view

import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar

/**
 * 日历切换监听
 */
interface OnCalendarPageChange {

    fun amountChange(localCalendar: LocalCalendar){

    }

    fun yearChange(localCalendar: LocalCalendar)

    fun monthChange(localCalendar: LocalCalendar)

    fun weekChange(localCalendar: LocalCalendar){

    }

    fun onClickItem(currentPosition: Int, size:Int, data: String, dataTab: String){

    }
}
