package com.cytavel.component.cache.contract

import com.cytavel.component.cache.HelloCacheConfig
import com.cytavel.component.cache.HelloCacheExtInfo

/**
 * Memory counterpart of IHelloDiskCache. Here config is non-null, although init accepts null.
 */
interface IHelloMemoryCache {

    val config: HelloCacheConfig

    fun init(config: HelloCacheConfig?)

    fun getValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo)? = null
    ): Any?

    fun setValue(
        name: String, space: HelloCacheDataSpace,
        value: Any?, function: (() -> HelloCacheExtInfo)? = null
    ): Boolean

    fun removeValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo)? = null
    ): Boolean

    fun containsValue(
        name: String, space: HelloCacheDataSpace,
        function: (() -> HelloCacheExtInfo)? = null
    ): Boolean

    /**
     * Both clear calls return a Boolean, unlike the disk contract.
     */
    fun clearSpace(name: String): Boolean

    fun clear(): Boolean
}
