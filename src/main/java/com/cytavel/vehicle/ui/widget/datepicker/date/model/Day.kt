package com.cytavel.vehicle.ui.widget.datepicker.date.model

import org.joda.time.DateTime

/**
 * 天对应时间轴轮盘数据
 */

data class Day(
        var flag: Int = 0,
        var dateTime: DateTime = DateTime()
)
