/*
 * Measures elapsed time from construction and either logs it under the tag, only when
 * CrashTrackHelper.isDebugMode is set, or reports it with accumulated parameters through
 * CrashTrackHelper.trackFunction. putParam chains, and report adds timing fields to the same map.
 */
package com.cytavel.adapter.compose.utils

import android.util.Log
import java.util.HashMap

class CLog(private val tag: String = "") {
    /**
     * Timing origin for every duration, fixed at construction, so a reused instance measures from
     * its creation.
     */
    private val startTime = System.currentTimeMillis()
    private val params = HashMap<String, String>()

    /**
     * 添加参数
     * @param key 参数名
     * @param value 参数值
     * @return CLog 实例
     */
    fun putParam(key: String, value: String): CLog {
        params[key] = value
        return this
    }

    /**
     * 输出调试信息并计算耗时
     * @param text 调试信息文本
     */
    fun logDuration(text: String) {
        if (CrashTrackHelper.isDebugMode) {
            Log.i(tag, "$text timeUsage:${System.currentTimeMillis() - startTime}毫秒")
        }
    }

    /**
     * 上报事件及耗时
     * @param eventName 事件名
     */
    fun report(eventName: String) {
        // 添加开始时间、结束时间和总耗时到参数中
        putParam("totalDuration", (System.currentTimeMillis() - startTime).toString())
        // Each call reads the clock separately, so these values and totalDuration can differ by a
        // millisecond.
        putParam("moduleInitTimestamp", startTime.toString())
        putParam("moduleFinishTimestamp", System.currentTimeMillis().toString())
        CrashTrackHelper.trackFunction(eventName, params)
    }

    companion object {
        /**
         * 性能事件名
         */
        const val PERFORMANCE_EVENT = "homepage_module_performance"
        /**
         * 错误事件名
         */
        const val FAILURE_EVENT = "homepage_module_failure"
    }
}
