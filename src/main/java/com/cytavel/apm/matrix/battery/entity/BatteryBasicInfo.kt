/*
 * Serializable, mutable snapshot of battery charge, temperature and reporting process; every field
 * defaults to zero or an empty string.
 */
package com.cytavel.apm.matrix.battery.entity

import java.io.Serializable

class BatteryBasicInfo(
    /**
     * 充电状态时间
     */
    var timePower: Long = 0,

    var activity: String = "",

    /**
     * 当前电量
     */
    var electricity: Int = 0,
    /**
     * 当前温度
     */
    var temperature: Int = 0,
    /**
     * 电量消耗所在的时间段
     */
    var energy: Int = 0,
    /**
     * 上报的进程
     */
    var process: String = ""
) : Serializable
