/*
 * Data holder for cache extras, defaulting to empty subKey, version -1, no strategies,
 * HelloCacheAll.
 */
package com.cytavel.component.cache

import com.cytavel.component.cache.contract.HelloCacheOptions

data class HelloCacheExtInfo(
    var subKey: String = "",
    var version: Int = -1,
    var strategies: List<String> = ArrayList(),
    var cacheOptions: HelloCacheOptions = HelloCacheOptions.HelloCacheAll
)
