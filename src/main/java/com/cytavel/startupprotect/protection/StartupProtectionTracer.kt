/*
 * Builds startup-protection analytics events and sends them through HiUBT. Each tracker fills a
 * BasePointUbtEvent from the shared crashInfo snapshot and, for crashes, the current
 * StartupProtectionWatcher scene, then appends it to the events queue. Result, error and crash
 * trackers flush at once, while trackAutoDegrade and trackFixPage only queue, so their events go
 * out with the next flush. Send failures never escape: flushEvents swallows them, and trackCrash
 * falls back to trackCommonError.
 */
package com.cytavel.startupprotect.protection

import android.util.Log

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.startupprotect.utils.StartupProtectDateUtil

/**
 * @description:启动保护
 */
object StartupProtectionTracer {

    const val TYPE_AUTO_DEGRADE = 1
    const val TYPE_FIX_PAGE = 2
    const val TYPE_CRASH_INFO = 3
    const val TYPE_CATCH_CRASH = 4;

    const val RESULT_SUCCESS = 1
    const val RESULT_FAILURE = 0

    /**
     * Taken from the manager when this object is first initialized. Later field changes on that
     * same instance are seen, but a new instance assigned in the manager is not seen unless this
     * is reassigned.
     */
    var crashInfo = StartupProtectionManager.startupCrashInfo
    var events: MutableList<BasePointUbtEvent> = mutableListOf()

    /**
     * Null counters are reported as "0", so all four keys are present on every event that calls
     * this.
     */
    private fun attachCrashCounts(event: BasePointUbtEvent) {
        event.putBusinessInfo("startupCount", "${this.crashInfo.startupCount ?: 0}")
        event.putBusinessInfo("startupCrashCount", "${this.crashInfo.startupCrashCount ?: 0}")
        event.putBusinessInfo("homepageCrashCount", "${this.crashInfo.homepageCrashCount ?: 0}")
        event.putBusinessInfo("totalCrashCount", "${this.crashInfo.totalCrashCount ?: 0}")
    }

    /**
     * autoDegrade chooses both the result key and business_type: true gives autoDegradeResult and
     * "0", false gives fixPageResult and "1"; status mirrors the result either way.
     */
    private fun trackResult(autoDegrade: Boolean, result: Boolean) {
        val event = BasePointUbtEvent("bootProtection_result", "platform")
        if (autoDegrade) {
            event.putBusinessInfo("autoDegradeResult", if (result) "1" else "0")
            event.putBusinessInfo("status", if (result) "1" else "0")
            event.putBusinessInfo("business_type", "0")
        } else {
            event.putBusinessInfo("fixPageResult", if (result) "1" else "0")
            event.putBusinessInfo("status", if (result) "1" else "0")
            event.putBusinessInfo("business_type", "1")
        }
        this.attachCrashCounts(event)
        events.add(event)
        flushEvents()
    }

    fun trackSuccess(autoDegrade: Boolean) {
        this.trackResult(autoDegrade, true)
    }

    fun trackFailure(autoDegrade: Boolean) {
        this.trackResult(autoDegrade, false)
    }


    /**
     * A null message is dropped. This is also the fallback for failures in trackCrash.
     */
    fun trackCommonError(errorMsg: String?) {
        if(errorMsg == null){
            return;
        }
        if (StartupProtectionManager.isTest()) {
            Log.e("protect_debug", "trackCommonError=${errorMsg}")
        }
        val event = BasePointUbtEvent("bootProtection_catchCrash", "platform")
        event.putBusinessInfo("errorMsg", errorMsg)
        events.add(event)
        flushEvents()
    }

    fun trackCrash(throwable: Throwable, type: Int) {
        try {
            val event = BasePointUbtEvent("bootProtection_crashInfo", "platform")
            this.attachCrashCounts(event)
            event.putBusinessInfo("isAutoDegrade", if (this.crashInfo.isDegradeMode ?: false) "1" else "0")
            // If lastCrashTime is null, both operands are the current time, so about 0 is
            // reported; a crash 3000 ms ago gives "3000".
            event.putBusinessInfo("startupCrashDuringTime", "${System.currentTimeMillis() - (this.crashInfo.lastCrashTime
                    ?: System.currentTimeMillis())}")
            event.putBusinessInfo("crashMsg", throwable.message)
            event.putBusinessInfo("business_type", type.toString())

            // Records the scene active when the crash is tracked, as last set through
            // StartupProtectionWatcher.
            event.putBusinessInfo("pageKey",StartupProtectionWatcher.group.sceneName);
            event.putBusinessInfo("moduleKey",StartupProtectionWatcher.stage.name);

            this.events.add(event)
            flushEvents()
        } catch (ex: Exception) {
            // A null exception message makes this a no-op, so the crash then goes unreported.
            this.trackCommonError(ex.message)
        }
    }

    /**
     * The list is cleared only after every event is sent, so if one send throws, all of them stay
     * queued and are sent again on the next flush. A failure here is only logged in test mode.
     */
    fun flushEvents() {
        try {
            if (events.isEmpty()) {
                return
            }
            for (event in events) {
                HiUBT.getInstance().trackEvent(event)
            }
            events.clear()
        } catch (e: Exception) {
            if (StartupProtectionManager.isTest()) {
                Log.e("protect_debug", "flushEvents failed=${e.message}")
            }
        }
    }


    fun trackAutoDegrade() {
        val event = BasePointUbtEvent("bootProtection_autoDegrade", "platform")
        event.putBusinessInfo("lastStartupCrashTime", StartupProtectDateUtil.formatTime(this.crashInfo.lastCrashTime
                ?: System.currentTimeMillis()))
        this.attachCrashCounts(event)
        // Not flushed here; the event is sent only when a later tracker or caller runs
        // flushEvents.
        this.events.add(event)
    }

    fun trackFixPage() {
        val event = BasePointUbtEvent("bootProtection_fixPage", "platform")
        event.putBusinessInfo("lastStartupCrashTime", StartupProtectDateUtil.formatTime(this.crashInfo.lastCrashTime
                ?: System.currentTimeMillis()))
        this.attachCrashCounts(event)
        event.putBusinessInfo("didShowFixView", "${this.crashInfo.fixPageShowedSwitch ?: 0}")
        // joinToString separates with ", " by default, so [1, 3] becomes "1, 3"; a null list sends
        // a null value.
        event.putBusinessInfo("fixType", this.crashInfo.fixPageAction?.joinToString())
        this.events.add(event)
    }
}
