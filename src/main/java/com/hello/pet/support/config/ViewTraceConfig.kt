/*
 * Holds app-wide startup trace state: stage timestamps stored as millisecond strings in a
 * concurrent map, plus flags set from elsewhere. recordTimestamp fills each stage key.
 * evaluateStartup runs after those keys are set, derives per-stage durations and writes them back
 * into the same map. It then reports a missing stage, a preset code or a slow stage through
 * reportStartupException, and every reporting path also sets the ignore entry that isIgnored
 * checks.
 */
package com.hello.pet.support.config

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

object ViewTraceConfig {
    const val KEY_APPLICATION_INIT_TIMESTAMP = "applicationInitTimestamp"
    const val KEY_APPLICATION_FINISH_TIMESTAMP = "applicationFinishTimestamp"
    const val KEY_PORTAL_INIT_TIMESTAMP = "portalInitTimestamp"
    const val KEY_HOMEPAGE_INIT_TIMESTAMP = "homepageInitTimestamp"
    const val KEY_HOMEPAGE_FINISH_TIMESTAMP = "homepageFinishTimestamp"

    private const val CODE_SLOW_APP_INIT = "6"
    private const val CODE_SLOW_PORTAL_INIT = "7"
    private const val CODE_SLOW_TAB_LOAD = "8"
    private const val CODE_SLOW_HOME_LOAD = "9"
    private const val CODE_SLOW_STARTUP = "10"
    private const val CODE_SLOW_SPLASH = "11"

    private const val CODE_MISSING_APP_TIMESTAMP = "12"
    private const val CODE_MISSING_PORTAL_TIMESTAMP = "13"
    private const val CODE_MISSING_HOMEPAGE_TIMESTAMP = "14"

    /**
     * A stage lasting 15,000 ms or longer counts as slow, since the comparisons below are
     * inclusive.
     */
    private const val SLOW_THRESHOLD_MS = 15_000L

    var tracingEnabled = true
    var traceFlag = false
    /**
     * Values are epoch milliseconds or durations kept as strings; evaluateStartup parses stage
     * keys with toLong, so a non-numeric value there would throw NumberFormatException.
     */
    val timestamps = ConcurrentHashMap<String, String>()
    val startTime: Long = System.currentTimeMillis()
    var hotStart = false

    /**
     * Marked volatile so a code set on another thread is seen by evaluateStartup; a non-empty
     * value makes it report this code instead of any slow-stage result.
     */
    @Volatile
    var deprecatedCode = ""

    var splashAdShown = false
    var traceActive = true
    var homeLoaded = false

    /**
     * Overwrites any earlier value for the key, so the last call for a stage wins.
     */
    fun recordTimestamp(key: String) {
        timestamps[key] = System.currentTimeMillis().toString()
    }

    fun evaluateStartup() {
        // A missing stage reads as 0, which the presence check below treats as absent.
        val appInit = timestamps[KEY_APPLICATION_INIT_TIMESTAMP]?.toLong() ?: 0L
        val appFinish = timestamps[KEY_APPLICATION_FINISH_TIMESTAMP]?.toLong() ?: 0L
        val portalInit = timestamps[KEY_PORTAL_INIT_TIMESTAMP]?.toLong() ?: 0L
        val homeInit = timestamps[KEY_HOMEPAGE_INIT_TIMESTAMP]?.toLong() ?: 0L
        val homeFinish = timestamps[KEY_HOMEPAGE_FINISH_TIMESTAMP]?.toLong() ?: 0L

        val allPresent = appInit > 0L && appFinish > 0L &&
            portalInit > 0L && homeInit > 0L && homeFinish > 0L

        if (!allPresent) {
            timestamps["isDeprecated"] = CODE_MISSING_APP_TIMESTAMP
            timestamps["ignore"] = "1"
            // Only the first missing stage, in this order, is reported.
            when {
                appInit <= 0L -> reportStartupException(CODE_MISSING_APP_TIMESTAMP)
                appFinish <= 0L -> reportStartupException(CODE_MISSING_APP_TIMESTAMP)
                portalInit <= 0L -> reportStartupException(CODE_MISSING_PORTAL_TIMESTAMP)
                homeFinish <= 0L -> reportStartupException(CODE_MISSING_HOMEPAGE_TIMESTAMP)
            }
            return
        }

        // Example: appInit 1000, appFinish 3000, portalInit 3500, homeInit 4000 and homeFinish
        // 20000 give 2000, 500, 500 and 16000 ms. The last reaches the threshold, so
        // CODE_SLOW_HOME_LOAD is reported.
        val appInitDuration = appFinish - appInit
        val portalInitDuration = portalInit - appFinish
        val tabLoadDuration = homeInit - portalInit
        val homeLoadDuration = homeFinish - homeInit

        timestamps[KEY_APP_INIT_DURATION] = appInitDuration.toString()
        timestamps[KEY_PORTAL_INIT_DURATION] = portalInitDuration.toString()
        timestamps[KEY_TAB_LOAD_DURATION] = tabLoadDuration.toString()
        timestamps[KEY_HOME_LOAD_DURATION] = homeLoadDuration.toString()
        timestamps[KEY_STARTUP_DURATION] = (homeFinish - appInit).toString()

        // Durations are stored before this check, so they stay in the map even when a preset code
        // takes over.
        if (!TextUtils.isEmpty(deprecatedCode)) {
            timestamps["isDeprecated"] = deprecatedCode
            timestamps["ignore"] = "1"
            reportStartupException(deprecatedCode)
            return
        }

        val isSlow = appInitDuration >= SLOW_THRESHOLD_MS ||
            portalInitDuration >= SLOW_THRESHOLD_MS ||
            tabLoadDuration >= SLOW_THRESHOLD_MS ||
            homeLoadDuration >= SLOW_THRESHOLD_MS

        if (isSlow) {
            timestamps["isDeprecated"] = CODE_SLOW_STARTUP
            timestamps["ignore"] = "1"
            // The first slow stage in this order picks the reported code; the else branch cannot
            // be reached once isSlow is true.
            val errorCode = when {
                appInitDuration >= SLOW_THRESHOLD_MS -> CODE_SLOW_APP_INIT
                portalInitDuration >= SLOW_THRESHOLD_MS -> CODE_SLOW_PORTAL_INIT
                tabLoadDuration >= SLOW_THRESHOLD_MS -> CODE_SLOW_TAB_LOAD
                homeLoadDuration >= SLOW_THRESHOLD_MS -> CODE_SLOW_HOME_LOAD
                else -> return
            }
            reportStartupException(errorCode)
        } else if (splashAdShown) {
            timestamps["isDeprecated"] = CODE_SLOW_SPLASH
            timestamps["ignore"] = "1"
            reportStartupException(CODE_SLOW_STARTUP)
        }
    }

    /**
     * True whenever an ignore entry exists. evaluateStartup writes it on every path except a
     * complete, non-slow run without a splash ad.
     */
    fun isIgnored(): Boolean = timestamps["ignore"] != null

    const val KEY_APP_INIT_DURATION = "appInitDuration"
    const val KEY_PORTAL_INIT_DURATION = "portalInitDuration"
    const val KEY_TAB_LOAD_DURATION = "tabLoadDuration"
    const val KEY_HOME_LOAD_DURATION = "homeLoadDuration"
    const val KEY_STARTUP_DURATION = "startupDuration"
    const val KEY_IS_DEPRECATED = "isDeprecated"
    private const val KEY_IGNORE = "ignore"
}
