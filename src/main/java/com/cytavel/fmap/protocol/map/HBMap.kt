/*
 * Wraps a provider's map object and returns it only when asked for exactly its runtime class.
 */
package com.cytavel.fmap.protocol.map

/**
 * Des：地图的核心类，其内部的map是具体实现类
 */
class HBMap(private val sourceMap: Any) {

    /**
     * 获取真实的实现类
     */
    fun <T> getMap(cls: Class<T>): T? {
        return if (sourceMap.javaClass == cls) {
            sourceMap as T
        } else null
    }

}
