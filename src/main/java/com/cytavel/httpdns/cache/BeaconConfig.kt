/*
 * Process-wide cache settings held in mutable fields of a singleton object, with no
 * synchronization. CytaVelDns reads isDnsEnabled when its service is first built.
 * CacheEntity.createEntity copies the per-host timeout and cacheEnabled into each new entry, so
 * changes to these reach only later entries. getCacheTimeout is read on every usability check as
 * the grace window.
 */
package com.cytavel.httpdns.cache

import android.content.Context
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 分配beacon相关配置项
 */
object BeaconConfig {

    private const val CACHE_DIR_NAME = "cytavel_cache"
    private const val CACHE_FILE_NAME = "http_dns_cache.txt"
    /**
     * Defaults to false, so new entries stop being usable as soon as they time out.
     */
    private var cacheEnabled = false
    private var dnsEnabled = true
    private var defaultHost: String? = null
    /**
     * Defaults to 3,600,000 ms. It serves both as the default entry lifetime and as the grace
     * window length.
     */
    private var cacheTimeout = TimeUnit.HOURS.toMillis(1)
    private var diskHelper: BeaconDiskHelper? = null
    private val customTimeouts = HashMap<String, Long>()

    fun setCacheTimeout(timeout: Long) {
        cacheTimeout = timeout
    }

    fun setDefaultHost(defaultHost: String?) {
        this.defaultHost = defaultHost
    }

    /**
     * 设置磁盘读写代理类
     * @param diskHelper BeaconDiskHelper
     */
    fun setDiskHelper(diskHelper: BeaconDiskHelper?) {
        this.diskHelper = diskHelper
    }

    /**
     * 是否允许使用过期的缓存
     * @param cacheEnabled Boolean
     */
    fun setCacheEnabled(cacheEnabled: Boolean) {
        this.cacheEnabled = cacheEnabled
    }

    fun setDnsEnabled(enabledDns: Boolean) {
        dnsEnabled = enabledDns
    }

    fun isDnsEnabled(): Boolean {
        return dnsEnabled
    }

    /**
     * 获取缓存的磁盘文件路径
     * @param context Context
     * @return String
     */
    fun getCacheFilePath(context: Context): String {
        // Gives cacheDir/cytavel_cache/http_dns_cache.txt as a string; no directory or file is
        // created here.
        return File(File(context.cacheDir, CACHE_DIR_NAME), CACHE_FILE_NAME).toString()
    }

    fun getDefaultHost(): String? {
        return defaultHost
    }

    fun getDiskHelper(): BeaconDiskHelper? {
        return diskHelper
    }

    fun isCacheEnabled(): Boolean {
        return cacheEnabled
    }

    /**
     * 获取缓存域名的时间
     * @return
     */
    fun getCacheTimeout(): Long {
        return cacheTimeout
    }

    /**
     * 获取缓存的host对应的时间
     * @param host String
     * @return Long
     */
    fun getTimeoutForHost(host: String): Long {
        // The host must match a stored key exactly. Any other host falls back to the current
        // cacheTimeout.
        return customTimeouts[host] ?: cacheTimeout
    }

    /**
     * 设置需要自定义时间的host
     * @param host String
     * @param timeout Long
     */
    fun setTimeoutForHost(host: String, timeout: Long) {
        customTimeouts[host] = timeout
    }
}
