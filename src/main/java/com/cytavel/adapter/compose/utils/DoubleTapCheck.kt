package com.cytavel.adapter.compose.utils

import android.os.SystemClock.elapsedRealtime
import kotlin.math.abs

class DoubleTapCheck(private val interval: Int = DEFAULT_INTERVAL) {
    companion object {
        const val DEFAULT_INTERVAL = 50
    }

    private var lastTapTime: Long = 0

    /**
     * 检测是否允许双击，即记录当前时间，间隔超过指定时间返回true，否则返回false
     *
     * @return true or false
     */
    fun tryTap(): Boolean {
        // Uses elapsedRealtime, monotonic wall time since boot; abs lets a smaller clock value
        // also pass.
        if (abs(lastTapTime - elapsedRealtime()) > interval) {
            lastTapTime = elapsedRealtime()
            return true
        }
        return false
    }

    /**
     * 刷新点击时间，即记录当前时间
     */
    fun update() {
        // Restarts the interval so the next tap within it is rejected.
        lastTapTime = elapsedRealtime()
    }
}
