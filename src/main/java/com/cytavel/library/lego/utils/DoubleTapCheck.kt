package com.cytavel.library.lego.utils

import android.os.SystemClock
import kotlin.math.abs

class DoubleTapCheck(interval: Int = DEFAULT_INTERVAL) {
    private val intervalMs: Int = interval
    private var lastTapTime: Long = 0

    companion object {
        const val DEFAULT_INTERVAL = 50
    }

    /**
     * 判断当前点击是否支持响应
     */
    fun isIntervalElapsed(): Boolean {
        // elapsedRealtime is monotonic wall time since boot; abs lets a
        // time earlier than lastTapTime also pass.
        if (abs(lastTapTime - SystemClock.elapsedRealtime()) > intervalMs) {
            lastTapTime = SystemClock.elapsedRealtime()
            return true
        }
        return false
    }

    /**
     * 更新当前时间的判断起点
     */
    fun update() {
        // Resets the start point without checking the interval.
        lastTapTime = SystemClock.elapsedRealtime()
    }
}
