/*
 * Common shape of a tweak result: a value plus the reason telling how it was obtained.
 */
package com.cytavel.configcenterclient.abtest

interface Tweak<T> {
    enum class Reason {
        CONDITION_MATCH,
        CONDITION_LACK,
        UN_EXCEPT_ERROR
    }
    val reason: Reason
    val value: T
    fun isConditionMatched(): Boolean {
        return reason == Reason.CONDITION_MATCH
    }
}
