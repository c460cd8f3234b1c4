package com.hello.pet.support.cache

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * Small key-value cache of the pet module (badge counts, cached user info, dev switches), kept in
 * one SharedPreferences file so that it survives restarts. [init] binds it to the application;
 * before that the running application is used.
 */
object PetDataCache {

    private const val CACHE_NAME = "pet_data_cache"

    private var context: Context? = null

    fun init(application: Application?) {
        context = application?.applicationContext
    }

    @JvmStatic
    fun getInstance(): PetDataCache = this

    private fun prefs(): SharedPreferences {
        val ctx = context ?: Utils.getApp()
        return ctx.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The stored value, or [default] when the key was never stored.
     */
    fun getString(key: String, default: String): String {
        return prefs().getString(key, null) ?: default
    }

    /**
     * The stored value, or [default] when the key is missing or holds an empty string.
     */
    fun getNonEmptyString(key: String, default: String): String {
        val value = prefs().getString(key, null)
        return if (value.isNullOrEmpty()) default else value
    }

    fun putString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    fun put(key: String, value: String?) {
        putString(key, value)
    }

    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }
}
