package com.cytavel.routerprotocol.service.homepage.homedialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Converts by Gson round-trip through JSON; returns null for a null receiver or when parsing
 * fails.
 */
inline fun <reified T> Any?.convertTo(): T? {
    val gson = Gson()
    return try {
        val json = gson.toJson(this ?: return null)
        gson.fromJson(json, object : TypeToken<T>() {}.type)
    }catch (t: Exception){
        t.printStackTrace()
        return null
    }
}
