/*
 * Declares the in-memory cache contract with the same name-plus-space addressing and optional
 * HelloCacheExtInfo callback as the disk contract, but without a context.
 */
package com.cytavel.component.cache.contract

import com.cytavel.component.cache.HelloCacheConfig
import com.cytavel.component.cache.HelloCacheExtInfo

/**
 * Memory counterpart of IHelloDiskCache. Here cacheConfig is non-null.
 */
interface IHelloMemoryCache {

    val cacheConfig: HelloCacheConfig

    /**
     * Named getValue here, where the disk contract uses getCachedValue.
     */
    fun getValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo?)? = null
    ): Any?

    fun saveValue(
        name: String, space: HelloCacheDataSpace,
        value: Any?, function: (() -> HelloCacheExtInfo?)? = null
    ): Boolean

    fun removeValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo?)? = null
    ): Boolean

    fun containsValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo?)? = null
    ): Boolean

    fun removeByStrategy(strategy: String?): Boolean

    fun removeAll(): Boolean
}
