/*
 * Debounces clicks with one timestamp shared by every caller.
 */
package com.cytavel.rewardad.utils

object UIUtils {

    private var lastClickTime: Long = 0

    /**
     * defaults to 500ms
     */
    fun isRepeatedClick(interval: Long = 500): Boolean {
        val click = System.currentTimeMillis()
        val duration = click - lastClickTime
        // A gap from 1 to interval-1 ms counts as a repeat and leaves the timestamp where it was.
        // A gap of 0 ms, or of interval ms or more, returns false and restarts the count from now.
        return if (duration in 1 until interval) {
            true
        } else {
            lastClickTime = click
            false
        }
    }

}
