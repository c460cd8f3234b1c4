/*
 * Contract for evaluating one condition type against its payload.
 */
package com.cytavel.configcenterclient.abtest

interface ConditionMatcher {
    fun match(condition: Any): TweakValue
    fun isAvailable(): Boolean
    val conditionType: String
}
