/*
 * One timed step of a reporting session. It holds a business map, a start timestamp and a
 * duration, and each setter returns this so that steps can be chained.
 */
package com.cytavel.rewardad.reports.session

class HBSessionInfo(val sessionId: String) {
    val busInfo = HashMap<String, String>()

    /**
     * -1 means unset; the has-checks accept zero or more.
     */
    private var startTime: Long = -1
    private var duration: Long = -1
    private val hasStartTime: Boolean
        get() = startTime >= 0
    private val hasDuration: Boolean
        get() = duration >= 0

    fun markStartTime(key: String? = null): HBSessionInfo {
        startTime = System.currentTimeMillis()
        key?.also { if (key.isNotBlank()) putInfo(key, startTime.toString()) }
        return this
    }

    fun putInfo(key: String, value: String): HBSessionInfo {
        this.busInfo[key] = value
        return this
    }

    fun recordDurationSince(other: HBSessionInfo, key: String? = null): HBSessionInfo {
        duration = when {
            // Counts only when this step started no earlier than other, e.g. 1500 - 1200 = 300.
            // Otherwise, or if either time is unset, the duration is -1 and no key is written.
            hasStartTime && other.hasStartTime -> if (startTime >= other.startTime) startTime - other.startTime else -1
            else -> -1
        }
        key?.also { if (key.isNotBlank() && hasDuration) putInfo(key, duration.toString()) }
        return this
    }

    override fun toString(): String = "[$sessionId] $duration \t>> $busInfo"

}
