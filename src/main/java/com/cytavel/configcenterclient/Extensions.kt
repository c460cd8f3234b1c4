/*
 * Provides Kotlin extension helpers. They store doubles in SharedPreferences as raw long bits and
 * objects as Gson JSON, read JSON objects and lists back from a ModuleConfigAccessor string, and
 * check whether the DAO has a config item. JvmName fixes the Java class name at ExtensionsKt.
 */
@file:JvmName("ExtensionsKt")

package com.cytavel.configcenterclient

import android.content.SharedPreferences
import com.google.gson.Gson
import com.cytavel.configcenterclient.repository.db.ConfigItemDao

fun SharedPreferences.getDouble(key: String, default: Double): Double {
    // The default is encoded the same way, so a missing key decodes back to exactly that default.
    return java.lang.Double.longBitsToDouble(
        getLong(
            key,
            java.lang.Double.doubleToRawLongBits(default)
        )
    )
}

fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor {
    return putLong(key, java.lang.Double.doubleToRawLongBits(value))
}

fun SharedPreferences.Editor.putObject(key: String, any: Any): SharedPreferences.Editor {
    return putString(key, Gson().toJson(any))
}

fun <T> ModuleConfigAccessor.getObject(key: String, clazz: Class<T>): T? {
    // A missing key returns null without calling the converter; malformed JSON is left to the
    // converter.
    val json = getString(key, null) ?: return null
    return ConfigCenterManager.getJsonConverter().fromJson(json, clazz)
}

fun <T> ModuleConfigAccessor.getList(key: String, clazz: Class<T>): List<T>? {
    val json = getString(key, null) ?: return null
    return ConfigCenterManager.getJsonConverter().fromJsonList(json, clazz)
}

fun  ConfigItemDao.contains(moduleCode : String, keyCode: String) : Boolean {
    // The item counts as present whenever the DAO returns a non-null type for it.
    return getConfigType(moduleCode, keyCode) != null
}
