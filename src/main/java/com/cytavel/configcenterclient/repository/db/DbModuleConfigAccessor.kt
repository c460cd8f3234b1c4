/*
 * Reads one module's config values by type, parses the stored strings and keeps each parsed value
 * in an in-memory map. Each getter first tries the map, then the repository. When no value is
 * stored, it falls back to the caller's default, which is also cached if non-null. The map is
 * consulted only while ConfigCenterManager.isEnabled() is true. A parse failure throws in debug
 * mode and returns the default otherwise.
 */
package com.cytavel.configcenterclient.repository.db

import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.ConfigCenterUtils
import com.cytavel.configcenterclient.ConfigLogger
import com.cytavel.configcenterclient.ModuleConfigAccessor

import java.util.concurrent.ConcurrentHashMap

class DbModuleConfigAccessor (val moduleCode: String, private val configRepository: DbConfigRepository) : ModuleConfigAccessor {

    /**
     * Holds one value per code, typed by the getter that last stored it. A getter that expects
     * another type reads from the repository again and replaces the entry.
     */
    var cache = ConcurrentHashMap<String, Any>() //配置值内存缓存

    /**
     * Throws only while debug logging is on. Otherwise it returns, and the getter falls back to
     * its default.
     */
    private fun throwTypeMismatch(value: Any?, expect: String) {
        if (ConfigLogger.isDebug()) {
            throw ClassCastException("value of $value cannot be convert to $expect")
        }
    }

    override fun getBoolean(code: String, default: Boolean?): Boolean? {
        // 仅返回预期类型的value
        if ((cache[code] is Boolean) && ConfigCenterManager.isEnabled()) {
            return cache[code] as? Boolean
        }
        ConfigCenterUtils.recordDotLog("ModuleConfigAccessor.getBoolean", code)
        // A missing row returns the default unchanged; apply only adds the caching step. So while
        // the map is in use, a later call with a different default still gets the first default.
        val value = configRepository.getConfig(moduleCode, code) ?: return default.apply {
            if (default != null) {
                cache[code] = default
            }
        }
        try {
            // toBoolean never throws. Only "true" in any letter case gives true, so "1" or "yes"
            // read as false.
            val ret = value.toBoolean()
            cache[code] = ret
            return ret
        } catch (e: Exception) {
            throwTypeMismatch(value, "Boolean")
            return default
        }
    }

    override fun getNumber(code: String, default: Number?): Number? {
        // 仅返回预期类型的value
        if ((cache[code] is Number) && ConfigCenterManager.isEnabled()) {
            return cache[code] as? Number
        }
        ConfigCenterUtils.recordDotLog("ModuleConfigAccessor.getNumber", code)
        val value = configRepository.getConfig(moduleCode, code) ?: return default.apply {
            if (default != null) {
                cache[code] = default
            }
        }
        try {
            // Example: "3" becomes the Double 3.0, while "abc" throws NumberFormatException and
            // goes to throwTypeMismatch.
            val ret = value.toDouble()
            cache[code] = ret
            return ret
        } catch (e: Exception) {
            throwTypeMismatch(value, "Number")
            return default
        }
    }

    override fun getString(code: String, default: String?): String? {
        // 仅返回预期类型的value
        if ((cache[code] is String) && ConfigCenterManager.isEnabled()) {
            return cache[code] as? String
        }
        ConfigCenterUtils.recordDotLog("ModuleConfigAccessor.getString", code)
        val value = configRepository.getConfig(moduleCode, code) ?: return default.apply {
            if (default != null) {
                cache[code] = default
            }
        }
        try {
            val ret = value.toString()
            cache[code] = ret
            return ret
        } catch (e: Exception) {
            throwTypeMismatch(value, "String")
            return default
        }
    }

    override fun isEnabled(): Boolean {
        // Delegates to the manager's record of whether this module has been updated.
        return ConfigCenterManager.getInstanceOrThrow().isModuleUpdated(moduleCode)
    }

    override fun contains(code: String): Boolean {
        ConfigCenterUtils.recordDotLog("ModuleConfigAccessor.contains", code)
        return configRepository.hasConfig(moduleCode, code)
    }

    /**
     * Reads the module named by moduleKey, not this accessor's moduleCode, and does not use the
     * cache.
     */
    override fun getMap(moduleKey: String): MutableMap<String, String?> {
        return configRepository.getModuleConfigs(moduleKey)
    }
}
