/*
 * Debounces taps: checkNotDoubleTap accepts a tap only when more than interval ms have passed
 * since the last accepted tap or update, and then records that time.
 */
package com.cytavel.atlas.utils

import android.os.SystemClock
import com.cytavel.publicbundle.logger.Logger
import kotlin.math.abs

class DoubleTapCheck(private var interval: Int = DEFAULT_INTERVAL_MS) {

    private var lastTime = 0L

    companion object {
        const val DEFAULT_INTERVAL_MS = 300
    }

    /**
     * With 300 ms, taps at 1000, 1200 and 1301 give true, false and true. lastTime starts at 0, so
     * the first call passes. abs also lets a clock jump backwards of more than interval pass.
     */
    fun checkNotDoubleTap(): Boolean {
        Logger.warnTagged("checkNotDoubleTap", "checkNotDoubleTap:${abs(lastTime - System.currentTimeMillis()) > interval}")
        if (abs(lastTime - System.currentTimeMillis()) > interval) {
            lastTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Restarts the window without checking, so a tap within interval of this call is rejected.
     */
    fun update() {
        // Uses wall-clock time, so it is on the same scale as
        // checkNotDoubleTap.
        lastTime = System.currentTimeMillis()
    }

}
