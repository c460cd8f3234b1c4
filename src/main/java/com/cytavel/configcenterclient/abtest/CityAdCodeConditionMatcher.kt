/*
 * Matches the device's region, supplied by a subclass as province and city codes, against a JSON
 * array of area codes. A match needs the array to hold the province code alone, or the province
 * code joined directly to the city code. The matcher reports itself unavailable when both codes
 * are null or empty.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.abtest.Tweak.Reason
import org.json.JSONArray

internal abstract class CityAdCodeConditionMatcher : ConditionMatcher {
    abstract val provinceCode: String?
    abstract val cityCode: String?
    private fun containsCity(cityAcCode: String?, cityACodes: JSONArray): Boolean {
        val length = cityACodes.length()
        for (j in 0 until length) {
            val acCode = cityACodes.getString(j)
            if (acCode == cityAcCode) {
                return true
            }
        }
        return false
    }

    override fun match(condition: Any): TweakValue {
        condition as JSONArray
        if (provinceCode.isNullOrEmpty() && cityCode.isNullOrEmpty()) {
            return TweakValue(false, Reason.CONDITION_LACK)
        } else {
            // With province "44" and city "03", the array is searched for "44" and then for
            // "4403". A null part is concatenated as the text "null", e.g. "44null".
            val matched = containsCity(provinceCode, condition) || containsCity(
                provinceCode + cityCode,
                condition
            )
            if (ConfigLogger.isDebug()) {
                ConfigLogger.debug(
                    "ConfigCenterManager",
                    "condition is => ${condition} \n CityAdCodeConditionMatcher 结果 ->${matched}"
                )
            }
            return TweakValue(matched, Reason.CONDITION_MATCH)
        }
    }

    override fun isAvailable(): Boolean {
        return if (provinceCode.isNullOrEmpty() && cityCode.isNullOrEmpty()) {
            false
        } else {
            true
        }
    }

    override val conditionType: String
        get() = "inCitys"
}
