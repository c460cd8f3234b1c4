package com.cytavel.component.cache

import android.content.Context
import com.cytavel.component.cache.contract.HelloCacheDataSpace

/**
 * Entry point of the cache: typed reads and writes over HelloCacheManager. The async variants answer on the
 * manager's I/O thread. A stored value may come back as another type (numbers and booleans read from disk or sent
 * by a channel arrive as text or as another number type), so reads convert it and give the default when it
 * cannot be read as the asked type.
 */
object HelloCache {

    fun init(context: Context, config: HelloCacheConfig) {
        HelloCacheManager.init(context, config)
    }

    fun getString(key: String, space: HelloCacheDataSpace, defaultValue: String?,
                  infoProvider: (() -> HelloCacheExtInfo)? = null): String? {
        return HelloCacheManager.getValue(key, space, infoProvider)?.toString() ?: defaultValue
    }

    fun setString(key: String, space: HelloCacheDataSpace, recordString: String?,
                  infoProvider: (() -> HelloCacheExtInfo)? = null): Boolean {
        return HelloCacheManager.setValue(key, space, recordString, infoProvider)
    }

    fun contains(key: String, space: HelloCacheDataSpace, infoProvider: (() -> HelloCacheExtInfo)? = null): Boolean {
        return HelloCacheManager.containsValue(key, space, infoProvider)
    }

    /**
     * Drops the entries of the strategies (all entries when strategies is null or empty).
     */
    fun resetStrategy(space: HelloCacheDataSpace, strategies: String?) {
        HelloCacheManager.clearSpace(space, strategies)
    }

    fun setObjectAsync(key: String, space: HelloCacheDataSpace, value: Any?,
                       infoProvider: (() -> HelloCacheExtInfo)? = null, callback: ((Boolean) -> Unit)? = null) {
        HelloCacheManager.setValueAsync(key, space, value, infoProvider, callback)
    }

    fun getBoolAsync(key: String, space: HelloCacheDataSpace, defaultValue: Boolean,
                     infoProvider: (() -> HelloCacheExtInfo)? = null, callback: (Boolean) -> Unit) {
        HelloCacheManager.getValueAsync(key, space, infoProvider) { callback(toBoolean(it) ?: defaultValue) }
    }

    fun getIntAsync(key: String, space: HelloCacheDataSpace, defaultValue: Int?,
                    infoProvider: (() -> HelloCacheExtInfo)? = null, callback: (Int?) -> Unit) {
        HelloCacheManager.getValueAsync(key, space, infoProvider) {
            callback((it as? Number)?.toInt() ?: it?.toString()?.toDoubleOrNull()?.toInt() ?: defaultValue)
        }
    }

    fun getDoubleAsync(key: String, space: HelloCacheDataSpace, defaultValue: Double?,
                       infoProvider: (() -> HelloCacheExtInfo)? = null, callback: (Double?) -> Unit) {
        HelloCacheManager.getValueAsync(key, space, infoProvider) {
            callback((it as? Number)?.toDouble() ?: it?.toString()?.toDoubleOrNull() ?: defaultValue)
        }
    }

    fun getStringAsync(key: String, space: HelloCacheDataSpace, defaultValue: String?,
                       infoProvider: (() -> HelloCacheExtInfo)? = null, callback: (String?) -> Unit) {
        HelloCacheManager.getValueAsync(key, space, infoProvider) { callback(it?.toString() ?: defaultValue) }
    }

    fun containsAsync(key: String, space: HelloCacheDataSpace,
                      infoProvider: (() -> HelloCacheExtInfo)? = null, callback: (Boolean) -> Unit) {
        HelloCacheManager.containsValueAsync(key, space, infoProvider, callback)
    }

    fun removeAsync(key: String, space: HelloCacheDataSpace,
                    infoProvider: (() -> HelloCacheExtInfo)? = null, callback: (Boolean) -> Unit) {
        HelloCacheManager.removeValueAsync(key, space, infoProvider, callback)
    }

    fun resetStrategyAsync(space: HelloCacheDataSpace, strategies: String?, callback: (Boolean) -> Unit) {
        HelloCacheManager.clearSpaceAsync(space, strategies, callback)
    }

    private fun toBoolean(value: Any?): Boolean? {
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value.toBooleanStrictOrNull()
            else -> null
        }
    }
}
