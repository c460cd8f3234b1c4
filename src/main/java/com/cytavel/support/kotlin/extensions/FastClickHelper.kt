/*
 * Reports whether a click follows the last accepted click too closely, using one timestamp shared
 * by every caller.
 */
package com.cytavel.support.kotlin.extensions

object FastClickHelper {
    private var lastClickTime: Long = 0

    fun isFastClick(interval: Long = 500): Boolean {
        val timestamp = System.currentTimeMillis()
        val timeDiff = timestamp - lastClickTime

        // Only accepted clicks update lastClickTime, so a burst of taps is measured from the last
        // accepted one.
        return if (timeDiff in 1..interval - 1) {
            true
        } else {
            lastClickTime = timestamp
            false
        }
    }
}
