/*
 * Holds the in-memory map from host to CacheEntity behind a lazily created singleton.
 * getValidEntity drops timed-out entries from the map, but may still return one during its grace
 * window. putIp creates or refreshes entries. The companion helpers print and swallow exceptions,
 * so invalidating a host never throws to the caller.
 */
package com.cytavel.httpdns.cache

import android.net.Uri
import android.text.TextUtils

class BeaconManager {

    companion object {

        @Volatile
        private var instance: BeaconManager? = null

        fun getInstanceOrCreate(): BeaconManager {
            if (instance == null) {
                synchronized(BeaconManager::class) {
                    if (instance == null) {
                        instance = BeaconManager()
                    }
                }
            }
            return instance!!
        }

        /**
         * 移除host缓存，使得能重新走httpdns解析
         * @param host String
         */
        fun removeHost(host: String?) {
            if (host != null) {
                try {
                    getInstanceOrCreate().removeHost(host)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * 清除所有httpdns缓存
         */
        fun clearCache() {
            try {
                getInstanceOrCreate().hostCache.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 解析url，从url中提取host,并清除对应缓存
         * @param url
         */
        fun removeHostFromUrl(url: String?) {
            try {
                // A null url, or one whose parsed host is null, returns without touching the
                // cache.
                val host = Uri.parse(url ?: return).host ?: return
                getInstanceOrCreate().removeHost(host)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val hostCache by lazy { CacheHashMap() }

    /**
     * 获取ip结果
     * @param host String
     * @return CacheEntity? null表示不在缓存中或不可用
     */
    fun getValidEntity(host: String): CacheEntity? {
        val entity = hostCache[host] ?: return null
        // Example: an entry set at T with a one-hour lifetime and grace enabled, checked at
        // T+1.5h. It is removed from the map, but isUnusable is false, so it is returned; the next
        // call finds nothing and returns null.
        if (entity.isTimedOut) {
            hostCache.remove(host)
        }
        return if (entity.isUnusable().not()) entity else null
    }

    fun putIp(host: String, ipAddress: String) {
        if (TextUtils.isEmpty(ipAddress)) return
        // An existing entry keeps the cacheTime and isUseExpired captured when it was created;
        // only its address and expiry change.
        val cacheEntity = hostCache[host] ?: CacheEntity.createEntity(host)
        cacheEntity.setIpAddress(ipAddress)
        hostCache[host] = cacheEntity
    }

    /**
     * 移除域名，移除后该域名重新走httpdns
     * @param host String
     */
    fun removeHost(host: String) {
        hostCache[host] ?: return
        hostCache.remove(host)
    }
}
