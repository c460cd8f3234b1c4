/*
 * Converts any value to T by writing it to JSON with Gson and parsing it back. It returns null for
 * null input or on any exception.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Any?.toDataClass(): T? {
    if (this == null) return null
    try {
        Gson().run {
            val json = toJson(this@toDataClass)
            // Reified T lets the anonymous TypeToken capture the full generic type, such as
            // List<String>.
            return fromJson<T>(json, object : TypeToken<T>() {}.type)
        }
    }catch (e:Exception){
            e.printStackTrace()
    }
    return null
}
