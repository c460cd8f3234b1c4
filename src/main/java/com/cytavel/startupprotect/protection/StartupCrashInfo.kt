/*
 * Holds one snapshot of startup-protection state: counters, last crash and degrade timestamps,
 * degrade and safe-mode flags, app version and fix-page outcome. Every field is nullable and
 * mutable, so readers supply their own defaults, as the tracer does with ?: 0. reset() returns
 * most fields to zero, false or null, while resetCount() clears only the crash counters and crash
 * time. The duration getters treat null and 0 alike as "never set".
 */
package com.cytavel.startupprotect.protection

import java.io.Serializable

data class StartupCrashInfo(
        /**
         * 启动次数
         */
        var startupCount: Int? = null,
        /**
         * 启动崩溃次数
         */
        var startupCrashCount: Int? = null,
        /**
         * 首页崩溃次数
         */
        var homepageCrashCount: Int? = null,
        /**
         * 总崩溃次数
         */
        var totalCrashCount: Int? = null,
        /**
         * 上一次崩溃时间
         */
        var lastCrashTime: Long? = null,
        /**
         * 上一次达到降级阈值时间
         */
        var lastDegradeTime: Long? = null,
        /**
         * 是否降级
         */
        var isDegradeMode: Boolean? = null,

        /**
         * 历史上是否曾经有触发过降级模式
         */
        var isHappenDegrade: Boolean? = null,
        /**
         * 是否安全模式
         */
        var isSafeMode: Boolean? = null,
        /**
         * 历史上是否曾经有触发过安全模式
         */
        var isHappenSafeMode: Boolean? = null,
        /**
         * app启动中是否触发安全模式
         */
        var isTrigSafeMode: Boolean? = null,
        /**
         * app版本
         */
        var versionName: String? = null,
        /**
         * 修复页是否展示过：0 未展示 1:展示过，默认0
         */
        var fixPageShowedSwitch: Int? = 0,
        /**
         * 修复页选择的操作
         */
        var fixPageAction: ArrayList<Int>? = arrayListOf(),
        /**
         * 修复结果，默认为null
         */
        var fixResult: Boolean? = null

) : Serializable {
    /**
     * Leaves isTrigSafeMode and fixPageShowedSwitch as they are; the action list is emptied in
     * place, so a null list stays null.
     */
    fun reset() {
        startupCount = 0
        startupCrashCount = 0
        homepageCrashCount = 0
        totalCrashCount = 0
        lastDegradeTime = 0
        lastCrashTime = 0
        isDegradeMode = false
        isHappenDegrade = false
        isSafeMode = false
        isHappenSafeMode = false
        versionName = null
        fixPageAction?.clear()
        fixResult = null
    }

    /**
     * Degrade and safe-mode flags and lastDegradeTime survive, so a degraded state outlasts a
     * counter reset.
     */
    fun resetCount(resetStartupCount: Boolean) {
        //是否重置启动次数
        if (resetStartupCount) {
            startupCount = 0
        }
        startupCrashCount = 0
        homepageCrashCount = 0
        totalCrashCount = 0
        lastCrashTime = 0
    }

    /**
     * 降级模式持续了多长时间
     */
    fun getDegradeTime(): Long {
        // For example, lastDegradeTime 1000 with a clock of 6000 gives 5000; an unset time gives 0
        // rather than the whole epoch.
        return if (lastDegradeTime == null || lastDegradeTime == 0L) 0 else System.currentTimeMillis() - lastDegradeTime!!
    }

    /**
     * 各种错误崩溃持续多长时间
     */
    fun getDuringTime(): Long {
        return if (lastCrashTime == null || lastCrashTime == 0L) 0 else System.currentTimeMillis() - lastCrashTime!!
    }
}
