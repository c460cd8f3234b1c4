/*
 * Record of one cache entry: key, subkey and value, plus version, strategy names, options and
 * space number, all with defaults.
 */
package com.cytavel.component.cache.sparrow.model

data class CacheItem(
        val subKey: String = "",
        val version: Int = -1,
        val strategies: MutableList<String> = java.util.ArrayList(),
        val cacheOptions: Int = 0,
        val key: String = "",
        val value: Any? = null,
        val spaceName: Int = 0)
