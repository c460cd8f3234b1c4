/*
 * Defines JSON conversion for objects, single values and lists of a given class.
 */
package com.cytavel.configcenterclient

/**
 * 序列化的工具类
 */
interface JsonConverter {

    fun toJson(src: Any) : String

    fun <T> fromJson(json: String, classOfT: Class<T>): T

    fun <T> fromJsonList(json: String, classOfT: Class<T>) : ArrayList<T>
}
