/*
 * Holds one session's start timestamp, a derived duration and string extras for reporting.
 * markStart records the time, and computeDuration turns the gap from an older session's start into
 * this session's duration. A key passed to either method stores the value in extras as text.
 */
package com.cytavel.magiccube.v2.reports.session

internal class HBSessionInfo(private val sessionId: String) {
    private val extras = HashMap<String, String>()
    private var startTime: Long = -1L
    private var duration: Long = -1L

    private fun hasStartTime() = startTime >= 0L
    private fun hasEndTime() = duration >= 0L

    fun computeDuration(old: HBSessionInfo?, key: String? = null): HBSessionInfo {
        if (old == null) {
            return this
        }
        // Both sessions need markStart first, or the result is -1. Example: old start 1000 and
        // this start 1250 give 250, while a start earlier than the old one gives -1.
        duration = if (hasStartTime() && old.hasStartTime()) {
            if (startTime >= old.startTime) {
                startTime - old.startTime
            } else {
                -1L
            }
        } else {
            -1L
        }

        // A -1 duration is never written to extras.
        if (key?.isNotBlank() == true && hasEndTime()) {
            putExtra(key, duration.toString())
        }

        return this
    }

    fun markStart(key: String? = null): HBSessionInfo {
        startTime = System.currentTimeMillis()
        if (key?.isNotBlank() == true) {
            putExtra(key, startTime.toString())
        }
        return this
    }

    fun putExtra(key: String, value: String): HBSessionInfo {
        extras[key] = value
        return this
    }

    fun getExtras(): HashMap<String, String> {
        return extras
    }

    override fun toString(): String {
        return "[$sessionId] $duration \t>> $extras"
    }
}
