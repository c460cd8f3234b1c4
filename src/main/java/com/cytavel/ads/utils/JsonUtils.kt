package com.cytavel.ads.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson helpers of the ad SDK. Empty or malformed input gives null instead of an exception.
 */
object JsonUtils {

    private val gson = Gson()

    fun toJson(any: Any?): String? {
        if (any == null) return null
        return gson.toJson(any)
    }

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = fromJson<T>(json, clazz as Type)

    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Reads a JSON array into a list of [clazz] elements.
     */
    fun <T> getObjectListFromStr(json: String?, clazz: Class<T>): ArrayList<T>? =
        fromJson(json, TypeToken.getParameterized(ArrayList::class.java, clazz).type)

    /**
     * Reads a JSON object into a map of its top-level members.
     */
    fun fromJsonToMap(json: String?): Map<String, Any?>? =
        fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
}
