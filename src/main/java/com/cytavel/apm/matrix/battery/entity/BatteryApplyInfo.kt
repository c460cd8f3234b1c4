/*
 * Serializable, mutable record of foreground battery figures for one named process; every field
 * defaults to zero or an empty string, so an instance can be created empty and filled in field by
 * field.
 */
package com.cytavel.apm.matrix.battery.entity

import java.io.Serializable

class BatteryApplyInfo(
    /**
     * 进程在前台时长
     */
    var timeCons: Long = 0,

    /**
     * 应用在前台期间的流量
     */
    var netFlow: Int = 0,

    /**
     * 应用在前台期间的GPS
     */
    var gps: Int = 0,

    /**
     * 应用在前台期间的Alarm
     */
    var alarm: Int = 0,

    /**
     * 应用中抢占 android wakelock 对象的数量
     */
    var wakelock: Int = 0,

    /**
     * 耗电速率检测周期
     */
    var periodType: String = "",

    var alive: Int = 0,

    /**
     * 进程名
     */
    var processName: String = ""
) : Serializable
