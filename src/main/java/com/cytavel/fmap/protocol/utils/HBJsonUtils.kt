/*
 * Converts between JSON text and objects with Jackson 1, creating a fresh ObjectMapper on each
 * call. Every method returns null instead of throwing, both on null or empty input and on any
 * parse or write error, which is logged under the shared tag. The class-based reader and the list
 * reader ignore unknown properties, while the TypeReference reader keeps Jackson's defaults.
 */
package com.cytavel.fmap.protocol.utils

import android.text.TextUtils
import android.util.Log

import org.codehaus.jackson.JsonParser
import org.codehaus.jackson.map.DeserializationConfig
import org.codehaus.jackson.map.ObjectMapper
import org.codehaus.jackson.map.annotate.JsonSerialize
import org.codehaus.jackson.type.TypeReference

object HBJsonUtils {
    private const val TAG = "JsonUtils"
    /**
     * json 字符串转bean
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var bean: T? = null
        val objectMapper = ObjectMapper()
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL)
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        // An empty string where an object is expected becomes null instead of an error, and
        // unescaped control characters inside strings are accepted.
        objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true)
        try {
            bean = objectMapper.readValue(json, clazz)
        } catch (e: Exception) {
            Log.e(TAG, "json to obj", e)
        }
        return bean
    }

    /**
     * json 字符串转bean
     */
    fun <T> fromJson(json: String?, valueTypeRef: TypeReference<*>): T? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var bean: T? = null
        val objectMapper = ObjectMapper()
        try {
            // With default settings an unknown property makes this throw, so the caught error
            // turns the result into null.
            bean = objectMapper.readValue<T>(json, valueTypeRef)
        } catch (e: Exception) {
            Log.e(TAG, "json to obj for TypeReference ", e)
        }
        return bean
    }

    /**
     * json 字符串转bean列表
     */
    fun <T> fromJsonList(json: String?, clazz: Class<T>): ArrayList<T>? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var infos: ArrayList<T>? = null
        val objectMapper = ObjectMapper()
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL)
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        try {
            // Builds the ArrayList of clazz type at runtime because generics are erased; reading
            // into a plain ArrayList would yield maps rather than clazz instances.
            infos = objectMapper.readValue(json, objectMapper.typeFactory.constructParametricType(ArrayList::class.java, clazz)) as ArrayList<T>?
        } catch (e: Exception) {
            Log.e(TAG, "json to obj list", e)
        }
        return infos
    }

    /**
     * bean 转json
     */
    fun toJson(obj: Any?): String? {
        // Null gives null rather than the text null, and null-valued fields are left out of the
        // output.
        if (obj == null) {
            return null
        }
        var objStr: String? = null
        val objectMapper = ObjectMapper()
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL)
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        try {
            objStr = objectMapper.writeValueAsString(obj)
        } catch (e: Exception) {
            Log.e(TAG, "obj to json", e)
        }
        return objStr
    }
}
