/*
 * Declares the disk cache contract: each value is addressed by a name plus a HelloCacheDataSpace,
 * and every per-value call takes an optional callback yielding a HelloCacheExtInfo. Beyond single
 * values it exposes a nullable context and config, the stored CacheEntity rows, and bulk removal.
 */
package com.cytavel.component.cache.contract

import android.content.Context
import com.cytavel.component.cache.HelloCacheConfig
import com.cytavel.component.cache.HelloCacheExtInfo
import com.cytavel.component.cache.db.entity.CacheEntity

interface IHelloDiskCache {

    /**
     * Nullable, so callers must cope with an implementation that has no context.
     */
    val context: Context?

    val cacheConfig: HelloCacheConfig?

    fun getAllEntities(): List<CacheEntity>

    fun containsValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo?)? = null
    ): Boolean

    fun getCachedValue(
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

    /**
     * Unlike the memory contract, removeByStrategy and removeAll return no result here.
     */
    fun removeByStrategy(strategy: String?)

    fun removeAll()

}
