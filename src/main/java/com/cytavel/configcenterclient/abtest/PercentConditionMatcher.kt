/*
 * Matches at random, with a probability taken from the condition value and redrawn on every call.
 */
package com.cytavel.configcenterclient.abtest

import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.abtest.Tweak.Reason
import kotlin.random.Random

internal class PercentConditionMatcher : ConditionMatcher {
    override val conditionType: String
        get() = "percent"

    override fun isAvailable(): Boolean {
        return true
    }

    override fun match(condition: Any): TweakValue {
        // The condition is read through toString(), so a numeric 0.25 and a string "0.25" both
        // work and match about a quarter of calls. A non-numeric value throws
        // NumberFormatException.
        val percent = condition.toString().toFloat()
        val matched = Random.nextFloat() < percent
        if (ConfigLogger.isDebug()) {
            ConfigLogger.debug("ConfigCenterManager", "PercentConditionMatcher 分配结果 ->$matched")
        }
        return TweakValue(matched, Reason.CONDITION_MATCH)
    }
}
