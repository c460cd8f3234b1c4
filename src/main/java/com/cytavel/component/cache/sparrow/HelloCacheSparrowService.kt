/*
 * Exposes the cache to calls from the gateway under the service name "cache". Each method turns a
 * ServiceEntity's params into a CacheItem and a HelloCacheExtInfo, starts the matching
 * asynchronous HelloCache operation, and forwards its result to the entity's callback. All four
 * setters share one path through setValue, while the getters, containsValue and removeValue each
 * repeat the same parse-then-call steps with their own fallback value. Enum arguments arrive as
 * integer ordinals and are looked up by index. Exceptions raised while parsing or starting a call
 * are caught, logged, and answered with that method's fallback.
 */
package com.cytavel.component.cache.sparrow

import com.google.gson.Gson
import com.cytavel.component.cache.HelloCache
import com.cytavel.component.cache.HelloCacheExtInfo
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.component.cache.contract.HelloCacheOptions
import com.cytavel.component.cache.contract.HelloCacheResultCode
import com.cytavel.component.cache.sparrow.model.CacheItem
import com.cytavel.component.cache.utils.HelloCacheUtils
import com.cytavel.hello_cache.HelloCacheResult
import com.cytavel.sparrow_annotation.SparrowMethod
import com.cytavel.sparrow_annotation.SparrowService
import com.cytavel.sparrow_gateway.bases.BaseSparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity

@SparrowService("cache")
class HelloCacheSparrowService : BaseSparrowService() {

    private val tag = "HelloCacheSparrowService"
    /**
     * One Gson instance serves both the serialise and the deserialise step in parseCacheItem.
     */
    private var gson = Gson()

    /**
     * Builds the extra options passed to every cache call; a null item yields a HelloCacheExtInfo
     * with its defaults. cacheOptions is an ordinal, so 0 picks the first HelloCacheOptions
     * constant; an index out of range throws, and the caller's catch turns that into its fallback
     * answer.
     */
    private fun buildExtInfo(cacheItem: CacheItem?): HelloCacheExtInfo {
        val extInfo = HelloCacheExtInfo()
        if (cacheItem != null) {
            extInfo.subKey = cacheItem.subKey
            extInfo.version = cacheItem.version
            extInfo.strategies = cacheItem.strategies
            extInfo.cacheOptions = HelloCacheOptions.values()[cacheItem.cacheOptions]
        }
        return extInfo
    }

    private fun parseCacheItem(serviceEntity: ServiceEntity): CacheItem {
        // The params map is written to JSON and read back so Gson can fill CacheItem fields by
        // matching names, instead of copying each entry by hand.
        return gson.fromJson(gson.toJson(serviceEntity.params), CacheItem::class.java)
    }

    private fun setValue(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            // spaceName is an ordinal index into HelloCacheDataSpace, so an out-of-range number
            // throws before any write starts; the extInfo built above is handed over through a
            // lambda that returns that same instance.
            HelloCache.setObjectAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    cacheItem.value, { extInfo }) {
                // Code and message keep their defaults; only the outcome is reported
                serviceEntity.callback.onCallback(HelloCacheResult(data = it).toMap())
            }
        } catch (e: Exception) {
            // The failure answer has the same map shape as a success, carrying the undefined-error
            // ordinal, the exception message (or empty text when there is none) and false.
            serviceEntity.callback.onCallback(HelloCacheResult(
                    HelloCacheResultCode.HelloCacheResultCodeUndefinedError.ordinal,
                    e.message ?: "", false).toMap())
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("setBool")
    fun setBool(serviceEntity: ServiceEntity) {
        // The setters differ only in their gateway name; the stored value is whatever
        // CacheItem.value holds, not a type chosen by the method that was called.
        setValue(serviceEntity)
    }

    @SparrowMethod("setInt")
    fun setInt(serviceEntity: ServiceEntity) {
        setValue(serviceEntity)
    }

    @SparrowMethod("setDouble")
    fun setDouble(serviceEntity: ServiceEntity) {
        setValue(serviceEntity)
    }

    @SparrowMethod("setString")
    fun setString(serviceEntity: ServiceEntity) {
        setValue(serviceEntity)
    }

    @SparrowMethod("getBool")
    fun getBool(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            // false is passed to the cache as the default for this read, and false is also the
            // answer on the error path below.
            HelloCache.getBoolAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    false, { extInfo }) {
                serviceEntity.callback.onCallback(it)
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(false)
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("getInt")
    fun getInt(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            HelloCache.getIntAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    null, { extInfo }) {
                // The number is sent as text, for example 42 becomes "42"; the safe call keeps a
                // null result as null rather than turning it into the text "null".
                serviceEntity.callback.onCallback(it?.toString())
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(null)
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("getDouble")
    fun getDouble(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            HelloCache.getDoubleAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    null, { extInfo }) {
                // Same conversion as getInt, for example 1.5 becomes "1.5", and null stays null.
                serviceEntity.callback.onCallback(it?.toString())
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(null)
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("getString")
    fun getString(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            HelloCache.getStringAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    null, { extInfo }) {
                serviceEntity.callback.onCallback(it)
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(null)
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("containsValue")
    fun containsValue(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            // Unlike the getters, this call takes no default value, and its boolean result is
            // forwarded unchanged.
            HelloCache.containsAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    { extInfo }) {
                serviceEntity.callback.onCallback(it)
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(false)
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("removeValue")
    fun removeValue(serviceEntity: ServiceEntity) {
        try {
            val cacheItem = parseCacheItem(serviceEntity)
            val extInfo = buildExtInfo(cacheItem)
            HelloCache.removeAsync(cacheItem.key,
                    HelloCacheDataSpace.values()[cacheItem.spaceName],
                    { extInfo }) {
                // The boolean from removeAsync is forwarded as is; the error path answers false in
                // the same form.
                serviceEntity.callback.onCallback(it)
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(false)
            HelloCacheUtils.log("flutter call error")
        }
    }

    @SparrowMethod("clearAll")
    fun clearAll(serviceEntity: ServiceEntity) {
        try {
            // clearAll reads params directly instead of building a CacheItem, and it converts
            // spaceName through its text form: a value whose text is "2" gives index 2, while text
            // that is not an integer throws NumberFormatException, which the catch below turns
            // into false.
            val spaceName = serviceEntity.params["spaceName"].toString().toInt()
            val strategy = serviceEntity.params["strategies"].toString()
            // The reset takes only the space and the strategy text, with no extInfo, and its
            // result goes straight to the callback.
            HelloCache.resetStrategyAsync(HelloCacheDataSpace.values()[spaceName], strategy) {
                serviceEntity.callback.onCallback(it)
            }
        } catch (e: Exception) {
            serviceEntity.callback.onCallback(false)
            HelloCacheUtils.log("flutter call error")
        }
    }

}
