package com.cytavel.adapter.compose.utils

import android.os.SystemClock.currentThreadTimeMillis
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
        // Uses thread CPU time, not wall-clock time, so idle time between taps does not advance
        // it; abs lets a smaller clock value also pass.
        if (abs(lastTapTime - currentThreadTimeMillis()) > interval) {
            lastTapTime = currentThreadTimeMillis()
            return true
        }
        return false
    }

    /**
     * 刷新点击时间，即记录当前时间
     */
    fun update() {
        // Restarts the interval so the next tap within it is rejected.
        lastTapTime = currentThreadTimeMillis()
    }
}
