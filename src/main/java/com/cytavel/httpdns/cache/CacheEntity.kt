/*
 * One cached host-to-IP record with its own lifetime, expiry timestamp and grace flag, convertible
 * to and from JSONObject. setIpAddress stamps expiredTime as now plus cacheTime, and isTimedOut
 * compares that stamp with the clock. isUnusable extends usability by the global cache timeout
 * when isUseExpired is set. Data-class equality covers only host and ipAddress, matching the
 * overridden hashCode.
 */
package com.cytavel.httpdns.cache

import org.json.JSONObject

/**
 *@description 缓存实体
 *@flag 单个缓存实体
 */
data class CacheEntity(
    private val host: String,
    private var ipAddress: String? = null
) {

    companion object {
        /**
         * Settings are copied at creation time. expiredTime stays 0, so the entity counts as timed
         * out until setIpAddress is called.
         */
        fun createEntity(host: String): CacheEntity {
            val entity = CacheEntity(host)
            val localCacheTimeout = BeaconConfig.getTimeoutForHost(host)
            entity.cacheTime = localCacheTimeout
            entity.isUseExpired = BeaconConfig.isCacheEnabled()
            return entity
        }
    }

    /**
     * 缓存有效时间
     */
    private var cacheTime: Long = 0L

    /**
     * 缓存过期的时间点
     */
    var expiredTime: Long = 0L

    /**
     * 过期后是否仍可在一段时间内使用缓存
     */
    var isUseExpired = false

    val domain: String
        get() = host

    private val usePeriod: Long
        get() = BeaconConfig.getCacheTimeout()

    /**
     * 缓存是否长时间已过期，超出时间段不可用，如果缓存设置了过期也可用，这里比较的是缓存过期时间
     * @return Boolean
     */
    private val isUsePeriodExceeded: Boolean
        get() {
            // usePeriod is the global cacheTimeout, not this entry's cacheTime, so a per-host
            // timeout does not change the grace length.
            return expiredTime + usePeriod <= System.currentTimeMillis()
        }

    /**
     * 更新缓存时间
     */
    private fun refreshExpiry() {
        //更新有效结束时间
        expiredTime = System.currentTimeMillis() + cacheTime
    }

    fun setIpAddress(ipAddress: String) {
        this.ipAddress = ipAddress
        refreshExpiry()
    }

    /**
     * Missing keys become 0, false or an empty string, and host is never read. An entry saved with
     * a null address therefore comes back with an empty string.
     */
    fun readFromJson(jsonObject: JSONObject) {
        cacheTime = jsonObject.optLong("cacheTime")
        isUseExpired = jsonObject.optBoolean("isUseExpired")
        expiredTime = jsonObject.optLong("expiredTime")
        ipAddress = jsonObject.optString("ipAddress")
    }

    /**
     * 缓存是否不可用
     * @return
     */
    fun isUnusable(): Boolean {
        // When isUseExpired is set, an expired entry stays usable until the grace window ends.
        // Otherwise usability is just !isTimedOut.
        return if (isUseExpired && !isUsePeriodExceeded) {
            // Example: with cacheTime and usePeriod both one hour and the address set at T, the
            // entry is usable until T+1h. With grace it stays usable until T+2h.
            false
        } else {
            isTimedOut
        }
    }

    /**
     * 缓存是否已经过期
     * @return boolean
     */
    val isTimedOut: Boolean
        get() {
            // The comparison uses <=, so an expiry equal to the current time already counts as
            // timed out, and a zero expiredTime always does.
            return expiredTime <= System.currentTimeMillis()
        }

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("host", host)
            jsonObject.put("cacheTime", cacheTime)
            jsonObject.put("expiredTime", expiredTime)
            jsonObject.put("isUseExpired", isUseExpired)
            // JSONObject.put with a null value removes the key instead of storing null.
            jsonObject.put("ipAddress", ipAddress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    fun getIpAddress(): String? {
        return ipAddress
    }

    /**
     * 获取不触发过期的ip
     * @return String?
     */
    private fun peekIpAddress(): String? {
        return ipAddress
    }

    fun getHost(): String {
        return host
    }

    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + (ipAddress?.hashCode() ?: 0)
        return result
    }
}
