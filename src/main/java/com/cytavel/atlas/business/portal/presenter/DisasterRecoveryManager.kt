/*
 * Detects repeated failed launches and recovers from them by wiping app data and restarting. A
 * crash counter kept in the "crash_recovery_cache" preferences is raised at each checked launch
 * and reset to zero only after a delayed success mark. When the stored count reaches the
 * configured limit, checkContinuousCrash returns true and recoverFromCrash clears data, sets a
 * pending recovery flag and restarts the process. The next launch sees that flag, skips counting,
 * and after the success delay logs a fix event and marks the state done. All background work runs
 * on one shared coroutine scope that shutdown cancels.
 */
package com.cytavel.atlas.business.portal.presenter

import android.content.Context
import android.content.Intent
import android.os.Process
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.atlas.UpRecordU
import com.cytavel.atlas.utils.DataCleanUtil
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.IDisasterRecoveryService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DisasterRecoveryManager {

    companion object {
        const val CACHE_NAME = "crash_recovery_cache"

        const val RECOVERY_FLAG_KEY = "app_continuous_crash_do_recovery"
        const val START_DURATION_KEY = "app_start_time_duration"
        const val CRASH_COUNT_KEY = "homepage_continuous_crash_count"

        const val CRASH_EVENT_NAME = "app_continuous_crash"
        const val CRASH_FIX_EVENT_NAME = "app_continuous_crash_fix"
        const val CRASH_COUNT_PARAM = "crashCount"
        const val LAST_START_DURATION_PARAM = "lastStartDuration"

        const val CRASH_COUNT_THRESHOLD = 3

        /**
         * IDLE is the default when nothing is stored, PENDING is written just before the recovery
         * restart, and DONE is written after a recovered launch succeeds.
         */
        const val RECOVERY_STATE_IDLE = 0
        const val RECOVERY_STATE_PENDING = 1
        const val RECOVERY_STATE_DONE = 2

        const val START_DURATION_THRESHOLD_MS = 4000L

        /**
         * Also the fallback limit; because it is above 1000, it switches crash checks off.
         */
        const val UNLIMITED_CRASH_COUNT = Int.MAX_VALUE
    }

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }
    /**
     * Keeps the count that tripped the limit so recoverFromCrash can write it back.
     */
    private var lastCrashCount: Int = 0
    /**
     * -1 means not loaded yet; getCrashLimit always stores a positive value, so the config is read
     * at most once per instance.
     */
    private var cachedCrashLimit: Int = -1

    /**
     * Cancelling also drops a pending success mark, so the crash count is not reset for this
     * launch.
     */
    fun shutdown() {
        coroutine.cancel()
    }

    /**
     * Example with limit 5: a stored count of 3 saves 4 and logs an event, while a stored count of
     * 5 saves 6, logs, and returns true.
     */
    fun checkContinuousCrash(context: Context): Boolean {
        if (isCrashLimitExceeded()) return false
        if (isRecovering(context)) {
            markAppStartAndDisplaySuccess(context)
            return false
        }
        val crashCount = readCrashCountPref(context)
        // The increment is saved before any checks, so a launch that dies before the success mark
        // leaves the higher count for the next launch.
        saveCrashCount(context, crashCount + 1)
        if (crashCount >= getCrashLimit()) {
            lastCrashCount = crashCount
            trackCrashManyTimes(context, crashCount)
            return true
        }
        if (crashCount >= CRASH_COUNT_THRESHOLD) {
            trackCrashManyTimes(context, crashCount)
        }
        markAppStartAndDisplaySuccess(context)
        return false
    }

    /**
     * Order matters: data is wiped and services notified first, and the PENDING flag is written
     * afterwards so the restarted process takes the recovering branch.
     */
    fun recoverFromCrash(context: Context) {
        DataCleanUtil.clearAll(context)
        notifyRecoveryServices(context)
        setRecoveryState(context, RECOVERY_STATE_PENDING)
        // Replaces the incremented value written by checkContinuousCrash with the count that
        // tripped the limit.
        saveCrashCount(context, lastCrashCount)
        restartApplication(context)
    }

    // Stores the start duration when none is stored yet or it differs noticeably from the stored one
    fun recordAppStartDuration(context: Context) {
        // Measured on the caller's thread, before the IO work starts.
        val startTime = UpRecordU.mainEndMillis - UpRecordU.mainCreateMillis
        coroutine.launch(Dispatchers.IO) {
            val lastStartTime = readStartDurationPref(context)
            if (lastStartTime <= 0) {
                if (startTime > 500) {
                    getCacheStore(context).putLong2(START_DURATION_KEY, startTime)
                }
                return@launch
            }
            if (lastStartTime > 0) {
                // Only a change of more than 500 ms either way is saved, so a stored value of 1000
                // ignores 1200 but replaces it with 1600.
                if ((startTime - lastStartTime) > 500 || (startTime - lastStartTime) < -500) {
                    getCacheStore(context).putLong2(START_DURATION_KEY, startTime)
                }
            }
        }
    }

    private fun trackCrashManyTimes(context: Context, crashCount: Int) {
        coroutine.launch(Dispatchers.IO) {
            HuskyAPM.saveCustomLog(
                CRASH_EVENT_NAME,
                hashMapOf(
                    CRASH_COUNT_PARAM to crashCount.toString(),
                    LAST_START_DURATION_PARAM to readStartDurationPref(context).toString()
                )
            )
        }
    }

    private fun saveCrashCount(context: Context, count: Int) {
        getCacheStore(context).putInt2(CRASH_COUNT_KEY, count)
    }

    private fun reportCrashFixInternal(context: Context, crashCount: Int) {
        if (!isRecovering(context)) return
        setRecoveryState(context, RECOVERY_STATE_DONE)
        HuskyAPM.saveCustomLog(
            CRASH_FIX_EVENT_NAME,
            hashMapOf(CRASH_COUNT_PARAM to crashCount.toString())
        )
    }

    private fun readCrashCountPref(context: Context): Int {
        return getCacheStore(context).getInt(CRASH_COUNT_KEY, 0)
    }

    private fun getCrashLimit(): Int {
        if (cachedCrashLimit > 0) return cachedCrashLimit
        val configLimit = readCrashLimitConfig()
        // A zero or negative configured value falls back to the unlimited count.
        cachedCrashLimit = if (configLimit > 0) configLimit else UNLIMITED_CRASH_COUNT
        return cachedCrashLimit
    }

    private fun readCrashLimitConfig(): Int {
        val limitStr = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
            .getString("app_continuous_crash_limit", "")
        // A missing or unparsable value gives the unlimited count, which turns crash checks off.
        if (limitStr.isNullOrEmpty()) return UNLIMITED_CRASH_COUNT
        return try {
            limitStr.toInt()
        } catch (e: Exception) {
            UNLIMITED_CRASH_COUNT
        }
    }

    private fun getCacheStore(context: Context): SPHandle {
        return SPHandle.getInstance(context, CACHE_NAME)
    }

    private fun setRecoveryState(context: Context, state: Int) {
        getCacheStore(context.applicationContext).putInt2(RECOVERY_FLAG_KEY, state)
    }

    // A limit above 1000 or of 0 turns crash tracking off
    private fun isCrashLimitExceeded(): Boolean {
        val limit = getCrashLimit()
        return limit > 1000 || limit == 0
    }

    private fun isRecovering(context: Context): Boolean {
        return readRecoveryState(context) == RECOVERY_STATE_PENDING
    }

    private fun notifyRecoveryServices(context: Context) {
        try {
            // An exception from any service stops the rest of the loop and is swallowed, so
            // recovery still continues.
            val services = HelloRouter.getServices(IDisasterRecoveryService::class.java) ?: return
            if (services.isEmpty()) return
            for (service in services) {
                service.recover(context)
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun restartApplication(context: Context) {
        coroutine.launch {
            // Waits briefly before relaunching, then kills the current process.
            delay(100L)
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
            // Runs even when no launch intent exists, so the process still ends.
            Process.killProcess(Process.myPid())
        }
    }

    private fun readRecoveryState(context: Context): Int {
        return getCacheStore(context.applicationContext).getInt(RECOVERY_FLAG_KEY, RECOVERY_STATE_IDLE)
    }

    private fun readStartDurationPref(context: Context): Long {
        return getCacheStore(context).getLong(START_DURATION_KEY, 0L)
    }

    private fun markAppStartAndDisplaySuccess(context: Context) {
        coroutine.launch(Dispatchers.IO) {
            val startDuration = readStartDurationPref(context)
            // A stored duration of 6000 ms waits 8000 ms, while 3000 ms waits the 4000 ms floor.
            if (startDuration > START_DURATION_THRESHOLD_MS) {
                delay(startDuration + 2000)
            } else {
                delay(START_DURATION_THRESHOLD_MS)
            }
            val crashCount = readCrashCountPref(context)
            // Has an effect only on a launch that follows a recovery, when the state is PENDING.
            reportCrashFixInternal(context, crashCount)
            // The counter is reset only after this delay, so crashes inside that window still
            // count as failed launches.
            saveCrashCount(context, 0)
            HiUBT.getInstance().trackEvent(CustomUbtEvent("markAppStartAndDisplaySuccess", "platform").apply {
                putBusinessInfo("crashCount", crashCount)
            })
        }
    }
}
