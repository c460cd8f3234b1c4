package com.cytavel.ads.utils.delegate

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate backed by the ad SDK's preference file: reading gives the stored value under
 * [key], or [default] when none is stored; writing stores the value. Supports the types
 * SharedPreferences holds (String, Int, Long, Float, Boolean).
 */
class Preference<T>(private val key: String, private val default: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(key, value)

    @Suppress("UNCHECKED_CAST")
    private fun read(key: String, default: T): T = with(prefs) {
        when (default) {
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            is Boolean -> getBoolean(key, default)
            else -> throw IllegalArgumentException("unsupported preference type for $key")
        } as T
    }

    private fun write(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Boolean -> putBoolean(key, value)
            else -> throw IllegalArgumentException("unsupported preference type for $key")
        }.apply()
    }

    companion object {
        private const val FILE_NAME = "hb_ads_preference"

        private lateinit var context: Context

        private val prefs: SharedPreferences by lazy {
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }

        /**
         * Must run before any delegate is read or written.
         */
        fun init(context: Context) {
            this.context = context.applicationContext
        }

        /**
         * Removes the stored value under [key].
         */
        fun clearPreference(key: String) {
            prefs.edit().remove(key).apply()
        }
    }
}
