package com.cytavel.magiccube.v2.preload

import android.util.LruCache

/**
 * MetaData缓存。用于存放所有metaData数据。
 */
class MetaDataRepository {
    /**
     * Holds at most 10 entries; putting an eleventh evicts the least recently used one.
     */
    private val cache: LruCache<String, IMetaData> = LruCache(10)

    /**
     * put metadata to memory cache
     * 放入内存缓存
     */
    internal fun putMetaData(key: String, metaData: IMetaData) {
        // LruCache methods are synchronized internally; locking on the same instance here keeps
        // each access consistent with the other methods of this class.
        synchronized(cache) {
            val old = cache.put(key, metaData)
        }
    }

    /**
     * whether contains key  in memory cache
     * 内存缓存是否包含给定的key
     */
    internal fun containsMetaData(key: String): Boolean {
        // Goes through get, so a successful lookup also marks the entry as recently used and
        // delays its eviction.
        return getMetaData(key) != null
    }

    /**
     * get IMetaData by given key
     * 获取给定的包含key的metaData。如果没有就返回null
     *
     */
    internal fun getMetaData(key: String): IMetaData? {
        var metaData: IMetaData? = null
        synchronized(cache) {
            metaData = cache.get(key)
        }
        return metaData
    }

    /**
     * remove IMetaData by given key
     * 获取给定key对应的Metadata并在缓存中移除对应的metadata
     */
    internal fun removeMetaData(key: String): IMetaData? {
        var metaData: IMetaData? = null
        synchronized(cache) {
            metaData = cache.remove(key)
        }
        return metaData
    }
}
