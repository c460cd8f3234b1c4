/*
 * An in-memory concurrent map from key to CacheEntity that fills itself from the configured disk
 * helper when it is built, or from a SimpleDiskHelper if none is set. After that it mirrors each
 * put and remove to the helper. While registryFromDisk is true, the loaded entries are not written
 * back; it only becomes false once the whole load succeeds.
 */
package com.cytavel.httpdns.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * so, 先从disk或者db加载内存 在读取内存. 在这里. cacheMap应该是对用户透明的
 * 知道如何从磁盘construct 知道如何存储至磁盘.
 */

class CacheHashMap : ConcurrentHashMap<String, CacheEntity>() {

    private var diskHelper: BeaconDiskHelper = BeaconConfig.getDiskHelper() ?: SimpleDiskHelper()
    private var registryFromDisk = true

    init {
        dispatchDisk()
    }

    private fun dispatchDisk() {
        try {
            for ((key, value) in diskHelper.loadAll()) {
                put(key, value)
            }
            // If loadAll or a put throws, the exception is only printed and this flag stays true,
            // so later puts and removes never reach disk.
            registryFromDisk = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clear() {
        super.clear()
        diskHelper.clear()
    }

    override fun put(key: String, value: CacheEntity): CacheEntity? {
        val put = super.put(key, value)
        //先去缓存中取出
        if (!registryFromDisk && get(key) != null) {
            //更新文件
            diskHelper.cacheEntity(value)
        }
        return put
    }

    override fun remove(key: String): CacheEntity? {
        val removed = super.remove(key)
        if (!registryFromDisk && removed != null) {
            //删除文件中的缓存
            diskHelper.writeEntity(removed)
        }
        return removed
    }
}
