/*
 * Contract for persisting CacheEntity objects; an implementation is registered through
 * BeaconConfig.setDiskHelper. Unlike cacheEntity, writeEntity declares that it may throw I/O and
 * JSON exceptions.
 */
package com.cytavel.httpdns.cache

import org.json.JSONException
import java.io.IOException
import java.util.HashMap

interface BeaconDiskHelper {

    /**
     * 从磁盘中加载所有缓存
     * @return HashMap<String, CacheEntity>
     */
    fun loadAll(): HashMap<String, CacheEntity>

    /**
     * 把单个缓存实体保存到磁盘
     * @param cacheEntity CacheEntity
     */
    fun cacheEntity(cacheEntity: CacheEntity)

    /**
     * 清空磁盘缓存
     */
    fun clear()

    @Throws(IOException::class, JSONException::class)
    fun writeEntity(cacheEntity: CacheEntity)
}
