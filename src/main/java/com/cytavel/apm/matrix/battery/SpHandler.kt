/*
 * Wraps one private SharedPreferences file for the battery module, storing values under the key
 * constants declared here. get and put choose the typed accessor from the runtime type of the
 * value passed in, so only String, Boolean, Int, Long and Float are stored.
 */
package com.cytavel.apm.matrix.battery

import android.content.Context
import android.content.SharedPreferences

class SpHandler(var context: Context) {

    companion object {
        const val SP_NAME = "apm_battery_sp"

        const val KEY_COLLECT_TIME = "collect_time_mills"

        /** 禁止hook列表 */
        const val KEY_HOOK_FORBID = "hook_forbid"
        /** 前台等待锁*/
        const val KEY_WAKE_DURATION = "wake_lock_sec"
        /** 位置权限使用时长 */
        const val KEY_LOCATION = "loc_duration_sec"
        /** 进程存活时长 */
        const val KEY_PROCESS_ALIVE = "process_alive_sec"

        /** 消息超时次数 */
        const val KEY_ALARM_COUNT = "alarm_count"

        /** 网络流量 */
        const val KEY_NET_FLOW = "net_flow_kb"
    }

    /**
     * The file is opened through the application context on first access, not when the handler is
     * built.
     */
    private val sp by lazy {
                        context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        return try {
            // The runtime type of defaultValue picks the reader, e.g. get(KEY_ALARM_COUNT, 0)
            // reads an Int. Other types return defaultValue unread, and a stored value of a
            // different type throws ClassCastException, which also yields defaultValue.
            when (defaultValue) {
                is String -> sp.getString(key, defaultValue) as T
                is Boolean -> sp.getBoolean(key, defaultValue) as T
                is Int -> sp.getInt(key, defaultValue) as T
                is Long -> sp.getLong(key, defaultValue) as T
                is Float -> sp.getFloat(key, defaultValue) as T
                else -> defaultValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    fun <T> put(key: String, value: T) {
        // Each call opens its own editor and commits asynchronously with apply; an unsupported
        // type gives null, so nothing is written.
        when (value) {
            is String -> sp.edit().putString(key, value)
            is Boolean -> sp.edit().putBoolean(key, value)
            is Int -> sp.edit().putInt(key, value)
            is Long -> sp.edit().putLong(key, value)
            is Float -> sp.edit().putFloat(key, value)
            else -> null
        }
            ?.apply()
    }
}
