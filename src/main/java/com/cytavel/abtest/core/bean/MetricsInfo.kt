/*
 * Collects tracking strings keyed by MetricsKeys.key; a repeated key overwrites, and get returns
 * the live map.
 */
package com.cytavel.abtest.core.bean

/**
 * 埋点信息
 */
class MetricsInfo {

    private val infos = mutableMapOf<String, String>()

    internal fun get(): MutableMap<String, String> {
        return infos
    }

    fun put(key: MetricsKeys, value: String) {
        infos[key.key] = value
    }
}
