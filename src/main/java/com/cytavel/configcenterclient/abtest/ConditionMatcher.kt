package com.cytavel.configcenterclient.abtest

/**
 * A matcher for one conditionType. isAvailable tells whether it can evaluate in the current state.
 */
internal interface ConditionMatcher<T> {
    fun match(condition: T): TweakValue
    fun isAvailable(): Boolean
    val conditionType: String
}
