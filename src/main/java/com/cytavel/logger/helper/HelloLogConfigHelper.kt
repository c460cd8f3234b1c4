/*
 * Reads logger settings from the config center's "Platform" module accessor, which is obtained
 * when the object first initialises. Each numeric getter passes its default to the accessor and
 * also falls back to that default if the result is null. The time getters turn durations into
 * absolute cutoffs by subtracting them from the current time. Callers can then compare record
 * timestamps against these cutoffs directly.
 */
package com.cytavel.logger.helper

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.ModuleConfigAccessor

object HelloLogConfigHelper {

    private val configAccessor = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")

    private const val defaultUploadCount = 100
    /**
     * 172800000 ms is 48 hours; 604800000 ms below is 7 days.
     */
    private const val recentUploadWindowMs = 172800000L
    private const val saveTimeMs = 604800000L
    private const val defaultMaxSaveSizeKb = 500L
    private const val defaultDeleteCount = 10000
    private const val defaultUnUploadLimit = 30
    private const val defaultSessionIdCount = 10
    private const val defaultRouteUploadEnabled = false
    private const val defaultMpassFetcherEnabled = false

    private val defaultLevelFilter = listOf(LogLevel.ERROR.toString())

    private fun isLegacyModeSwitchOn(): Boolean = false

    fun getOnceUploadCount(): Int {
        return configAccessor.getNumber("logger_once_upload_count", defaultUploadCount)?.toInt() ?: defaultUploadCount
    }

    fun getRecentUploadMillis(): Long {
        val windowMs = configAccessor.getNumber("logger_recently_upload_time", recentUploadWindowMs)?.toLong()
        // With the default window, a current time of 1,000,000,000,000 gives a cutoff of
        // 999,827,200,000.
        return if (windowMs != null) System.currentTimeMillis() - windowMs else recentUploadWindowMs
    }

    fun getSaveCutoffTime(): Long {
        val retentionMs = configAccessor.getNumber("logger_save_time", saveTimeMs)?.toLong()
            ?: saveTimeMs
        // Records older than this timestamp fall outside retention; by default that means older
        // than seven days.
        return System.currentTimeMillis() - retentionMs
    }

    fun getUnUploadLimit(): Int {
        return configAccessor.getNumber("custom_log_un_upload_limit", defaultUnUploadLimit)?.toInt() ?: defaultUnUploadLimit
    }

    fun getLevelFilter(): List<String> {
        val levels = configAccessor.getString("custom_log_level_filter", "")

        // An empty setting falls back to the ERROR level only; otherwise the string is parsed as a
        // JSON array of level names, for example ["ERROR","WARN"].
        if (TextUtils.isEmpty(levels)) {
            return defaultLevelFilter
        } else {
            return JSON.parseArray(levels, String::class.java)
        }
    }

    fun getOnceUploadSessionIdCount(): Int {
        return configAccessor
            .getNumber("once_upload_session_id_count", defaultSessionIdCount)?.toInt() ?: defaultSessionIdCount
    }

    /**
     * Always false, because the switch it delegates to returns a constant false.
     */
    fun isLegacyModeEnabled(): Boolean = isLegacyModeSwitchOn()

    /**
     * Configured maximum log size, multiplied by 1024 twice to get bytes.
     */
    fun getMaxSaveSizeBytes(): Long {
        val valueMb = configAccessor.getNumber("logger_max_save_size", defaultMaxSaveSizeKb)?.toLong()
            ?: defaultMaxSaveSizeKb
        // The default 500 gives 500 × 1024 × 1024 = 524,288,000 bytes.
        return valueMb * 1024L * 1024L
    }

    fun getDeleteCount(): Int {
        return configAccessor.getNumber("logger_delete_count", defaultDeleteCount)?.toInt() ?: defaultDeleteCount
    }

    fun isRouteNetworkUploadInTime(): Boolean {
        return configAccessor?.getBoolean("route_network_log_upload_in_time", defaultRouteUploadEnabled) ?: defaultRouteUploadEnabled
    }

    fun isMpassLogFetcherEnabled(): Boolean {
        return configAccessor?.getBoolean("mpass_log_fetcher_enable", defaultMpassFetcherEnabled) ?: defaultMpassFetcherEnabled
    }

}
