/*
 * Serializes a map to JSON with a fresh codehaus Jackson ObjectMapper per call, returning an empty
 * string if serialization throws.
 */
package com.cytavel.facebundle.util

import org.codehaus.jackson.map.ObjectMapper

/**
 * 字典转json
 */
fun HashMap<String, out Any>.toJson(): String {
    return try {
        ObjectMapper().writeValueAsString(this)
    } catch (e: Exception) {
        ""
    }
}

/**
 * 字典转json
 */
fun <T, R> Map<T, R>.toJson(): String {
    return try {
        ObjectMapper().writeValueAsString(this)
    } catch (e: Exception) {
        ""
    }
}
