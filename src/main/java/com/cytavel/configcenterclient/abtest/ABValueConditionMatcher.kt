/*
 * Picks one of two configured values at random. The condition's A entry wins with the probability
 * given by its percent field; otherwise B's value is returned. Either way the result is reported
 * as a condition match.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.abtest.Tweak.Reason
import kotlin.random.Random
import org.json.JSONObject

internal class ABValueConditionMatcher : ConditionMatcher {
    override val conditionType: String
        get() = "ABValue"

    override fun isAvailable(): Boolean {
        return true
    }

    override fun match(condition: Any): TweakValue {
        condition as JSONObject
        // Both A and B are read up front, so getJSONObject throws if either entry is missing, even
        // when that branch would not be taken.
        val jsonA = condition.getJSONObject("A")
        val jsonB = condition.getJSONObject("B")
        // Random.nextFloat() lies in [0, 1), so a percent of 0.3 picks A on about 30% of calls, 0
        // never picks A, and 1 or more always does. The draw is repeated on every call.
        return if (Random.nextFloat() < jsonA.getDouble("percent")) {
            val value = jsonA.getString("value")
            if (ConfigLogger.isDebug()) {
                ConfigLogger.debug(
                    "ConfigCenterManager",
                    "condition is => $condition \n ABValueConditionMatcher 结果 ->$value"
                )
            }
            TweakValue(value, Reason.CONDITION_MATCH)
        } else {
            val value = jsonB.getString("value")
            if (ConfigLogger.isDebug()) {
                ConfigLogger.debug(
                    "ConfigCenterManager",
                    "condition is => $condition \n ABValueConditionMatcher 结果 ->$value"
                )
            }
            TweakValue(value, Reason.CONDITION_MATCH)
        }
    }
}
