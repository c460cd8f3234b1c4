package com.cytavel.vehicle.ui.widget.datepicker.date.model

/**
 * 小时对应时间轴数据
 */

data class Hour(
        var flag: Int = 0,
        var hour: Int = 0
)
