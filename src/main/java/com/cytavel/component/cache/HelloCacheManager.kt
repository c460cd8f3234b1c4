/*
 * Fronts a two-layer cache, an in-memory layer and a disk layer, behind one singleton. Each
 * synchronous call picks the layer from the HelloCacheExtInfo that the optional infoProvider
 * returns, or from a freshly built HelloCacheExtInfo when there is no provider. Each synchronous
 * call also sends one analytics event through HiUBT, after touching the layers, or before them for
 * removal. The Async variants wrap the same synchronous call in a small Runnable and run it on
 * executors.ioExecutor, which also runs the callback. init must run first, because the config and
 * both layers are lateinit.
 */
package com.cytavel.component.cache

import android.content.Context
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.component.cache.contract.HelloCacheOptions
import com.cytavel.component.cache.contract.IHelloDiskCache
import com.cytavel.component.cache.contract.IHelloMemoryCache
import com.cytavel.component.cache.utils.CacheExecutors
import com.cytavel.component.cache.utils.HelloCacheUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

object HelloCacheManager {
    lateinit var cacheConfig: HelloCacheConfig

    lateinit var memoryCache: IHelloMemoryCache
    lateinit var dataBaseCache: IHelloDiskCache

    /**
     * This is public and mutable, so the executor used by every Async call can be replaced. Each
     * task is submitted to its ioExecutor, so callbacks run off the caller's thread.
     */
    var executors: CacheExecutors = CacheExecutors()

    /**
     * Layers supplied in the config take priority; a default implementation is built only for a
     * layer that is null. Any other method called before this throws
     * UninitializedPropertyAccessException.
     */
    fun init(context: Context, cacheConfig: HelloCacheConfig) {
        this.cacheConfig = cacheConfig
        memoryCache = cacheConfig.memoryCache ?: HelloMemoryCacheImp(cacheConfig)
        dataBaseCache = cacheConfig.diskCache ?: HelloDataBaseCacheImp(context, cacheConfig)
    }

    /**
     * 说明：清理缓存空间
     */
    fun clearSpace(spaceName: HelloCacheDataSpace, strategies: String?) {
        memoryCache.removeByStrategy(strategies)
        dataBaseCache.removeByStrategy(strategies)
        // A null strategies is reported as the text "null", because toString is called on the
        // nullable value.
        reportClear(spaceName.value, strategies.toString())
    }

    fun clearSpaceAsync(spaceName: HelloCacheDataSpace, strategies: String?, callback: ((Boolean) -> Unit)?) {
        executors.ioExecutor.execute(
            ClearSpaceTask(
                spaceName,
                strategies,
                callback
            )
        )
    }

    private class ClearSpaceTask(
        private val spaceName: HelloCacheDataSpace,
        private val strategies: String?,
        private val callback: ((Boolean) -> Unit)?
    ) : Runnable {
        override fun run() {
            clearSpace(spaceName, strategies)
            // The callback always gets true once both removals return. If clearSpace throws, the
            // callback is never invoked.
            callback?.also { it.invoke(true) }
        }
    }


    /**
     * 说明：获取数据
     */
    fun getValue(
        key: String,
        spaceName: HelloCacheDataSpace,
        infoProvider: (() -> HelloCacheExtInfo)? = null
    ): Any? {
        HelloCacheUtils.log("current thread:  ${Thread.currentThread().id}, name: ${Thread.currentThread().name}")
        var result: Any? = null
        // The provider is invoked here to choose the layer, and the same provider is also passed
        // on to whichever layer is used.
        val extInfo = infoProvider?.invoke() ?: HelloCacheExtInfo()
        when (extInfo.cacheOptions) {
            HelloCacheOptions.HelloCacheAll -> {
                result = memoryCache.getValue(key, spaceName, infoProvider)
                if (result == null) {
                    result = dataBaseCache.getCachedValue(key, spaceName, infoProvider)
                    // This is a read-through: a disk result is copied into memory so the next read
                    // can hit there. The write happens even when the disk also returned null.
                    memoryCache.saveValue(key, spaceName, result, infoProvider)
                }
            }

            HelloCacheOptions.HelloCacheMemory -> {
                result = memoryCache.getValue(key, spaceName, infoProvider)
            }

            HelloCacheOptions.HelloCacheDisk -> {
                result = dataBaseCache.getCachedValue(key, spaceName, infoProvider)
            }
        }
        // A version of -1 is reported as "1", and any other version as its own digits, so 3 gives
        // "3".
        reportGetValue(spaceName.value, if (extInfo.version == -1) 1.toString() else extInfo.version.toString(), extInfo.cacheOptions.value)
        return result
    }

    fun getValueAsync(
        key: String,
        spaceName: HelloCacheDataSpace,
        infoProvider: (() -> HelloCacheExtInfo)? = null,
        callback: ((Any?) -> Unit)? = null
    ) {
        executors.ioExecutor.execute(
            GetValueTask(
                key,
                spaceName,
                infoProvider,
                callback
            )
        )
    }

    private class GetValueTask(
        private val key: String,
        private val spaceName: HelloCacheDataSpace,
        private val infoProvider: (() -> HelloCacheExtInfo)?,
        private val callback: ((Any?) -> Unit)?
    ) : Runnable {
        override fun run() {
            val value = getValue(key, spaceName, infoProvider)
            // The callback runs on the ioExecutor thread, not on the thread that called
            // getValueAsync.
            callback?.invoke(value)
        }
    }

    /**
     * 说明：缓存数据
     */
    fun setValue(
        key: String,
        spaceName: HelloCacheDataSpace,
        data: Any?,
        infoProvider: (() -> HelloCacheExtInfo)? = null
    ): Boolean {
        var result = false
        val extInfo = infoProvider?.invoke() ?: HelloCacheExtInfo()
        when (extInfo.cacheOptions) {
            HelloCacheOptions.HelloCacheAll -> {
                result = memoryCache.saveValue(key, spaceName, data, infoProvider)
                // The disk write happens only after a successful memory write, so a memory failure
                // means nothing reaches disk. The returned value is the disk outcome, so false can
                // mean that either layer failed.
                if (result) {
                    result = dataBaseCache.saveValue(key, spaceName, data, infoProvider)
                }
            }

            HelloCacheOptions.HelloCacheMemory -> {
                result = memoryCache.saveValue(key, spaceName, data, infoProvider)
            }

            HelloCacheOptions.HelloCacheDisk -> {
                result = dataBaseCache.saveValue(key, spaceName, data, infoProvider)
            }
        }
        // Strategies are joined with commas, so a list of a and b is sent as "a,b". The version
        // uses the same -1 to "1" mapping as getValue.
        reportSetValue(
            spaceName.value,
            if (extInfo.version == -1) 1.toString() else extInfo.version.toString(),
            extInfo.strategies.joinToString(","),
            extInfo.cacheOptions.value,
            data?.toString()?.length.toString()
        )
        return result
    }

    fun setValueAsync(
        key: String,
        spaceName: HelloCacheDataSpace,
        data: Any?,
        infoProvider: (() -> HelloCacheExtInfo)? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        executors.ioExecutor.execute(
            SetValueTask(
                key,
                spaceName,
                data,
                infoProvider,
                callback
            )
        )
    }

    private class SetValueTask(
        private val key: String,
        private val spaceName: HelloCacheDataSpace,
        private val data: Any?,
        private val infoProvider: (() -> HelloCacheExtInfo)?,
        private val callback: ((Boolean) -> Unit)?
    ) : Runnable {
        override fun run() {
            val result = setValue(key, spaceName, data, infoProvider)
            callback?.invoke(result)
        }
    }

    /**
     * 说明：缓存是否存在
     */
    fun containsValue(key: String, spaceName: HelloCacheDataSpace, infoProvider: (() -> HelloCacheExtInfo)?): Boolean {
        // Presence ignores cacheOptions. Memory is checked first and disk only on a miss, so an
        // entry held only on disk still counts.
        var result = memoryCache.containsValue(key, spaceName, infoProvider)
        if (!result) {
            result = dataBaseCache.containsValue(key, spaceName, infoProvider)
        }
        // The provider is invoked only after the lookup, and only to fill in the report.
        val extInfo = infoProvider?.invoke() ?: HelloCacheExtInfo()
        reportContainsValue(spaceName.value, if (extInfo.version == -1) 1.toString() else extInfo.version.toString(), extInfo.cacheOptions.value)
        return result
    }

    /**
     * Runs removeValue, which deletes from both layers, on the I/O executor.
     */
    fun removeValueAsync(key: String, spaceName: HelloCacheDataSpace, infoProvider: (() -> HelloCacheExtInfo)? = null, callback: ((Boolean) -> Unit)? = null) {
        executors.ioExecutor.execute(
            RemoveValueTask(
                key,
                spaceName,
                infoProvider,
                callback
            )
        )
    }

    /**
     * Carries the arguments of removeValueAsync to the executor thread, where the removal result
     * goes to the callback.
     */
    private class RemoveValueTask(
        private val key: String,
        private val spaceName: HelloCacheDataSpace,
        private val infoProvider: (() -> HelloCacheExtInfo)?,
        private val callback: ((Boolean) -> Unit)?
    ) : Runnable {
        override fun run() {
            val result = removeValue(key, spaceName, infoProvider)
            callback?.invoke(result)
        }
    }

    /**
     * 说明：删除缓存数据
     */
    fun removeValue(key: String, spaceName: HelloCacheDataSpace, infoProvider: (() -> HelloCacheExtInfo)? = null): Boolean {
        // The event is reported before any removal, so it is sent even when removal fails.
        reportRemoveValue(spaceName.value)
        // Disk removal runs only if memory removal returned true. A memory miss returns false and
        // leaves any disk copy in place.
        return if (memoryCache.removeValue(key, spaceName, infoProvider)) {
            if (dataBaseCache.removeValue(key, spaceName, infoProvider)) {
                true
            } else false
        } else false
    }

    /**
     * Runs containsValue, which only checks presence, on the I/O executor.
     */
    fun containsValueAsync(key: String, spaceName: HelloCacheDataSpace, infoProvider: (() -> HelloCacheExtInfo)? = null, callback: ((Boolean) -> Unit)? = null) {
        executors.ioExecutor.execute(
            ContainsValueTask(
                key,
                spaceName,
                infoProvider,
                callback
            )
        )
    }

    private class ContainsValueTask(
        private val key: String,
        private val spaceName: HelloCacheDataSpace,
        private val infoProvider: (() -> HelloCacheExtInfo)?,
        private val callback: ((Boolean) -> Unit)?
    ) : Runnable {
        override fun run() {
            val result = containsValue(key, spaceName, infoProvider)
            callback?.invoke(result)
        }
    }

    /**
     * Each report helper builds one BasePointUbtEvent with its own event name and "platform" as
     * the second argument. It attaches the values as business info and hands the event to the
     * HiUBT singleton.
     */
    private fun reportRemoveValue(spaceName: String) {
        val event = BasePointUbtEvent("hellocache_removevalue", "platform")
        event.putBusinessInfo("spaceName", spaceName)

        HiUBT.getInstance().trackEvent(event)
    }

    private fun reportClear(spaceName: String, strategies: String) {
        val event = BasePointUbtEvent("hellocache_clear", "platform")
        event.putBusinessInfo("spaceName", spaceName)
        event.putBusinessInfo("strategies", strategies)

        HiUBT.getInstance().trackEvent(event)
    }

    private fun reportGetValue(spaceName: String, version: String, cacheOption: String) {
        val event = BasePointUbtEvent("hellocache_getvalue", "platform")
        event.putBusinessInfo("spaceName", spaceName)
        event.putBusinessInfo("version", version)
        event.putBusinessInfo("cacheOption", cacheOption)

        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Every value arrives already as a string. The caller converts version, strategies and size
     * first, including the "null" texts for missing data.
     */
    private fun reportSetValue(spaceName: String, version: String, strategies: String, cacheOption: String, dataSize: String) {
        val event = BasePointUbtEvent("hellocache_setvalue", "platform")
        event.putBusinessInfo("spaceName", spaceName)
        event.putBusinessInfo("version", version)
        event.putBusinessInfo("strategies", strategies)
        event.putBusinessInfo("cacheOption", cacheOption)
        event.putBusinessInfo("dataSize", dataSize)

        HiUBT.getInstance().trackEvent(event)
    }

    private fun reportContainsValue(spaceName: String, version: String, cacheOption: String) {
        val event = BasePointUbtEvent("hellocache_containsvalue", "platform")
        event.putBusinessInfo("spaceName", spaceName)
        event.putBusinessInfo("version", version)
        event.putBusinessInfo("cacheOption", cacheOption)

        HiUBT.getInstance().trackEvent(event)
    }
}
