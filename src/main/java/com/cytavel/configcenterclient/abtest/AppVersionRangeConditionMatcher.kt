/*
 * Matches the app version, supplied by a subclass, against an optional inclusive
 * minVersion/maxVersion range by comparing dot-separated numeric segments.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.abtest.Tweak.Reason
import kotlin.math.min
import org.json.JSONObject

internal abstract class AppVersionRangeConditionMatcher: ConditionMatcher {
    override val conditionType: String
        get() = "versionRange"

    override fun isAvailable(): Boolean {
        return true
    }
    abstract fun getAppVersion(): String
    /**
     * Compares segment by segment as integers. If the shared prefix is equal, any remaining
     * non-zero segment decides. For example, 1.10 vs 1.9 gives 1, 1.2.0 vs 1.2 gives 0, and 1.2 vs
     * 1.2.1 gives -1. A non-numeric segment makes toInt() throw NumberFormatException.
     */
    fun compareVersions(version1: String, version2: String): Int {
        if (version1 == version2) {
            return 0
        }

        val v1 = version1.split(".")
        val v2 = version2.split(".")

        val minLength = min(v1.size, v2.size)

        var result = 0
        var i = 0

        while (i < minLength) {
            result = v1[i].toInt() - v2[i].toInt()
            if (result != 0) {
                break
            }
            i++
        }

        if (result == 0) {
            while (i < v1.size) {
                if (v1[i].toInt() > 0) {
                    return 1
                }
                i++
            }
            while (i < v2.size) {
                if (v2[i].toInt() > 0) {
                    return -1
                }
                i++
            }
            return 0
        }

        return if (result > 0) 1 else -1
    }

    override fun match(condition: Any): TweakValue {
        getAppVersion().split(".").size
        condition as JSONObject
       // Absent keys give null, which leaves that side of the range open.
       val  minVersionName = condition.optString("minVersion", null)
       val  maxVersionName = condition.optString("maxVersion", null)

       // Bounds are inclusive: app 2.3 matches min 2.3 and max 2.3, and with neither bound the
       // result is true. The reason is CONDITION_MATCH even when the version falls outside the
       // range.
       var result = minVersionName == null || compareVersions(getAppVersion(), minVersionName) >= 0
       if (maxVersionName != null && result) {
            result = compareVersions(getAppVersion(), maxVersionName) <= 0
       }
        if (ConfigLogger.isDebug()) {
            ConfigLogger.debug(
                "ConfigCenterManager",
                "condition is => $condition,\n AppVersionRangeConditionMatcher 结果 ->$result"
            )
        }
        return TweakValue(result, Reason.CONDITION_MATCH)
    }
}
