package com.cytavel.userbundle.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Turns the user bundle's entities into JSON and back, e.g. to hand one through a Bundle as a string.
 */
object JSONUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = if (value == null) null else gson.toJson(value)

    /** The entity held in [json], or null when there is none or it can't be read as [clazz]. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }
}
