/*
 * Timestamps one module's load, data, view-creation and bind phases, logs the gaps when logging is
 * on, and sends at most one performance event per instance. The IModulePerformance callbacks set
 * the timestamps, most only on their first call. markModuleDestroy closes the bind phase and
 * triggers the report. Crash callbacks forward types 1, 2 or 3 to a ModuleLifeCircleProtect for
 * the same page and module and disable the report. Load end and destroy clear the type 0 and type
 * 2 records.
 */
package com.cytavel.library.lego.support

import android.content.Context
import com.cytavel.library.lego.engine.support.IModulePerformance
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.formatTime
import com.cytavel.library.lego.utils.isLogEnabled
import com.cytavel.library.lego.utils.logTagged

class ModulePerformance(var moduleKey: String, var moduleName: String?, var context: Context, private val pageKey: String) : IModulePerformance {

    //开始加载到创建耗时
    private var startTime = System.currentTimeMillis()
    /**
     * Set once, by markCreated.
     */
    private var createTime = 0L
    //数据开始
    private var dataStartTime = 0L
    //开始加载次数
    private var callCount = 0
    /**
     * The callCount value at the last recorded draw exception.
     */
    private var lastReportedCount = 0
    private var distributeTime = 0L
    //创建view开始
    private var createViewStartTime = 0L
    //创建view结束
    private var createViewEndTime = 0L
    private var bindViewStartTime = 0L
    private var bindViewEndTime = 0L
    /**
     * Created on first use, with the context and keys as they are at that moment.
     */
    private val lifeCircleProtect: ModuleLifeCircleProtect by lazy { ModuleLifeCircleProtect(context, moduleKey, moduleName,pageKey) }


    var  moduleId = 0

    //是否发送耗时数据
    private var shouldReport = true
    /**
     * In milliseconds. Any cost strictly above this value sends the invalid event instead.
     */
    private val SLOW_THRESHOLD = 3000
    //是否是一次有效的页面耗时
    private var pendingRender = true

    private fun clearPending(reason: Int) {
        // Only switches pendingRender off; the reason argument does not change anything.
        if (!pendingRender) return

        pendingRender = false
    }

    private fun recordCreateTime() {
        if (createTime > 0) return
        createTime = System.currentTimeMillis()
    }

    private fun recordDistributeTime() {
        if (distributeTime > 0) return
        distributeTime = System.currentTimeMillis()

        logDataDurations()
    }

    private fun recordBindTime() {
        // Runs once, so a repeated destroy neither re-logs nor re-reports.
        if (bindViewEndTime > 0) return
        bindViewEndTime = System.currentTimeMillis()

        logViewDurations()
        reportPerformance()
    }

    private fun logDataDurations() {
        if (!isLogEnabled()) return

        logTagged("LegoLego", moduleKey, formatTime(startTime), "[module_id] >>>> ", moduleId)
        logTagged("LegoLego", moduleKey, formatTime(createTime), "[创建耗时]", createTime - startTime)
        logTagged("LegoLego", moduleKey, formatTime(dataStartTime), "[DataGap]", dataStartTime - createTime)
        logTagged("LegoLego", moduleKey, formatTime(distributeTime), "[分发数据耗时]", distributeTime - dataStartTime)
    }

    private fun logViewDurations() {
        if (!isLogEnabled()) return

        logTagged("LegoLego", moduleKey, formatTime(createViewStartTime), "CreateViewGap", createViewStartTime - distributeTime)
        logTagged("LegoLego", moduleKey, formatTime(createViewEndTime), "创建View耗时", createViewEndTime - createViewStartTime)
        logTagged("LegoLego", moduleKey, formatTime(bindViewStartTime), "BindViewGap", bindViewStartTime - createViewEndTime)
        logTagged("LegoLego", moduleKey, formatTime(bindViewEndTime), "绑定View耗时", bindViewEndTime - bindViewStartTime)
    }

    private fun reportPerformance() {
        if (!shouldReport) return

        // The report is one-shot: the flag is cleared before the checks, so a skipped report is
        // never retried.
        shouldReport = false

        val initCost = createTime - startTime
        val createCost = createViewEndTime - createViewStartTime
        val bindCost = bindViewEndTime - bindViewStartTime
        val bindViewCost = bindViewEndTime - createViewStartTime

        // Skips the report when a phase mark is missing or out of order. For example, if
        // markCreated is never called, createTime stays 0 and initCost is negative.
        if (initCost < 0 || createCost < 0 || bindCost < 0 || bindViewCost < 0) return

        val map: HashMap<String, String>
        val event: String
        // Example: init 120, create 80, bind 40, and 150 from draw start to bind end. All are
        // within the threshold, giving rendering 120, V2 150, total 240 and total V2 270.
        val allInRange = initCost <= SLOW_THRESHOLD &&
                createCost <= SLOW_THRESHOLD &&
                bindCost <= SLOW_THRESHOLD &&
                bindViewCost <= SLOW_THRESHOLD

        if (allInRange) {
            event = "lego_module_performance"
            map = hashMapOf(
                    "moduleInitDuration" to "$initCost",
                    "moduleRenderingDuration" to "${createCost + bindCost}",
                    "moduleRenderingDurationV2" to "$bindViewCost",
                    "moduleTotalDuration" to "${createCost + initCost + bindCost}",
                    "moduleTotalDurationV2" to "${initCost + bindViewCost}",
                    "moduleKey" to moduleKey,
                    "pageKey" to pageKey,
                    "moduleName" to "$moduleName"
            )
        } else {
            // Only the costs over the threshold are sent; a bindCost of 3500 alone gives just
            // moduleInvalidBindHolder.
            event = "lego_module_invalid"
            map = hashMapOf<String, String>().apply {
                if (initCost > SLOW_THRESHOLD) this["moduleInvalidInit"] = "$initCost"
                if (createCost > SLOW_THRESHOLD) this["moduleInvalidCreateHolder"] = "$createCost"
                if (bindCost > SLOW_THRESHOLD) this["moduleInvalidBindHolder"] = "$bindCost"
                if (bindViewCost > SLOW_THRESHOLD) this["moduleInvalidBindDuration"] = "$bindViewCost"
            }
        }

        LegoTrackHelper.trackPoint(event, "platform_lego", map)
    }

    override fun markModuleStart() {
        // pendingRender is re-armed on every start, while dataStartTime keeps the first start.
        callCount++
        pendingRender = true
        if (dataStartTime > 0) return
        dataStartTime = System.currentTimeMillis()
    }

    override fun markModuleException(e: Exception) {
        lifeCircleProtect.recordCrash(3,e)
        shouldReport = false
        clearPending(3)
    }
    override fun markModuleDrawException(e: Exception ,stackString:String) {
        // Records one draw exception per markModuleStart. Both counters begin at 0, so a draw
        // exception before any start is ignored.
        if (lastReportedCount == callCount) {
            return
        }
        lastReportedCount = callCount

        lifeCircleProtect.recordCrash(2,e,stackString)
        shouldReport = false
        clearPending(2)
    }
    override fun markModuleLoadEnd() {
        //清除类型 0 的崩溃标记
        lifeCircleProtect.clearStartupCrash()
        // Set once; the data durations are logged on the first load end only.
        recordDistributeTime()
    }

    override fun markModuleDrawStart() {
        // Overwritten on every call, while the end time keeps its first value. A draw start after
        // the end therefore makes createCost negative and suppresses the report.
        createViewStartTime = System.currentTimeMillis()
    }

    override fun markModuleDrawEnd() {
        if (createViewEndTime > 0) return
        createViewEndTime = System.currentTimeMillis()
    }

    override fun markModuleReady() {
        // Overwritten on every call; bindViewEndTime is set only on destroy.
        bindViewStartTime = System.currentTimeMillis()
    }

    override fun markModuleDestroy() {
        lifeCircleProtect.clearRepeatedCrash()
        clearPending(0)
        // Runs after the type 2 record is cleared, so a clean destroy resets repeated-crash
        // counting before the report.
        recordBindTime()
    }

    fun markCreated() {
        recordCreateTime()
    }

    // 上报数据异常
    fun reportDataError(e: Exception) {
        // A data error is recorded as crash type 1.
        lifeCircleProtect.recordCrash(1,e)
        shouldReport = false
        clearPending(1)
    }
}
