/*
 * Decides whether a startup grey (degrade) feature is on for the running app version.
 * isGreyEnabled first asks resolveDegradeSwitch, which reads a JSON switch list from the config
 * center and caches it once a non-blank value arrives; a matching entry there can force the result
 * on or off. Only when no entry decides does it fall back to the message's own version range and
 * the recorded crash info's degrade mode.
 */
package com.cytavel.startupprotect.grey

import com.blankj.utilcode.util.AppUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.startupprotect.protection.StartupProtectionManager
import com.cytavel.startupprotect.protection.StartupProtectionTracer

object StartupGreyProcessor {
    private var cachedSwitchList: ArrayList<HashMap<*, *>>? = null

    private const val KEY_NAME = "keyName"
    private const val KEY_FROM_VERSION = "fromVersion"
    private const val KEY_TO_VERSION = "toVersion"
    private const val KEY_STATUS = "status"

    /**
     * Half-open range: version must be at least fromVersion and strictly below toVersion. A null
     * fromVersion always passes the lower bound, while a null toVersion always fails the upper
     * bound, because null sorts below any string.
     */
    private fun isVersionInRange(version: String, fromVersion: String?, toVersion: String?): Boolean {
        return compareVersions(version, fromVersion) >= 0 &&
                compareVersions(toVersion, version) > 0
    }

    /**
     * Compares dot-separated parts pairwise: a longer part ranks higher and equal-length parts
     * compare as strings, so "1.10" beats "1.9" (lengths 2 vs 1). If the shared parts match, more
     * parts wins: "1.2.3" vs "1.2" gives 1. Only the sign is meaningful.
     */
    fun compareVersions(version1: String?, version2: String?): Int {
        if (version1 == null && version2 == null) {
            return 0
        }
        if (version1 == null) {
            return -1
        }
        if (version2 == null) {
            return 1
        }

        val version1Parts = version1.split(".")
        val version2Parts = version2.split(".")
        val minLength = minOf(version1Parts.size, version2Parts.size)

        var result = 0

        for (i in 0 until minLength) {
            val lengthDiff = version1Parts[i].length - version2Parts[i].length
            result = when {
                lengthDiff != 0 -> lengthDiff
                else -> version1Parts[i].compareTo(version2Parts[i])
            }

            if (result != 0) {
                break
            }
        }

        return if (result == 0) version1Parts.size - version2Parts.size else result
    }

    fun isGreyEnabled(greyMessage: StartupGreyMessage): Boolean {
        val currentVersion = AppUtils.getAppVersionName()
        val greyResult: Boolean? = resolveDegradeSwitch(greyMessage)

        // A true switch forces grey on and a false one forces it off; null falls through to the
        // version and crash checks.
        if (greyResult == true) {
            return true
        }

        if (resolveDegradeSwitch(greyMessage) == false) {
            return false
        }

        if (!isVersionInRange(currentVersion, greyMessage.fromVersion, greyMessage.toVersion)) {
            return false
        }

        // Inside the range, grey follows the recorded degrade mode, and a null flag counts as off.
        return StartupProtectionManager.startupCrashInfo.isDegradeMode == true
    }

    fun resolveDegradeSwitch(greyMessage: StartupGreyMessage): Boolean? {
        try {
            // A blank config value returns null without caching, so later calls retry the read.
            if (cachedSwitchList == null) {
                val json = ConfigCenterManager.getInstanceOrThrow().getAbTweaks()
                    .getModuleConfigAccessor("Platform")
                    .getString("union_degrade_switch", "")

                if (json.isNullOrBlank()) {
                    return null
                }

                cachedSwitchList = JsonUtils.jsonToList(json, HashMap::class.java)
            }

            val switchList = cachedSwitchList ?: return null

            // Entries naming another key are skipped; the first remaining non-null entry decides.
            for (item in switchList) {
                if (item == null) continue

                // An entry without a keyName applies to every key.
                if (item[KEY_NAME] != null && item[KEY_NAME] != greyMessage.keyName) {
                    continue
                }

                // The first applicable entry is final: if the app version is outside its range,
                // the result is undecided and later entries are not tried.
                if (!isVersionInRange(
                        AppUtils.getAppVersionName(),
                        item[KEY_FROM_VERSION] as? String,
                        item[KEY_TO_VERSION] as? String
                    )
                ) {
                    return null
                }

                // Status "0" forces grey on and "1" forces it off; any other value, including a
                // non-string, leaves it undecided.
                return when (item[KEY_STATUS]) {
                    "0" -> true
                    "1" -> false
                    else -> null
                }
            }
        } catch (ex: Exception) {
            // Any exception while reading or parsing is traced, and the result falls through to
            // null.
            StartupProtectionTracer.trackCommonError(ex.message)
        }

        return null
    }
}
