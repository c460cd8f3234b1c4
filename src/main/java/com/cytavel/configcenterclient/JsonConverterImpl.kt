/*
 * Implements JsonConverter on one Gson instance that all calls share. toJson and fromJson pass
 * straight to Gson. fromJsonList first parses the array into Gson tree elements and then converts
 * each element to the requested class, because a Class<T> alone does not give Gson a List<T> type.
 */
package com.cytavel.configcenterclient

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken

/**
 * 序列化 ,json相互转换的工具类
 */
class JsonConverterImpl : JsonConverter {

    val gson = Gson()

    override fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }

    override fun toJson(src: Any): String {
        return gson.toJson(src)
    }



    override fun <T> fromJsonList(json: String, classOfT: Class<T>) : ArrayList<T> {
        val jsonList : ArrayList<T> = ArrayList<T>()
        // Primitive, String and number classes are read as a list of JsonPrimitive, and all other
        // classes as a list of JsonObject.
        if (classOfT.isPrimitive || classOfT == String::class.java || Number::class.java.isAssignableFrom(classOfT)) {
            //基本类型
            val type = object : TypeToken<ArrayList<JsonPrimitive?>?>() {}.type
            // Example: "[1,2]" with Int::class.java, which is primitive, yields two JsonPrimitive
            // elements and then the values 1 and 2. Input that is not a JSON array makes Gson
            // throw.
            val jsonArray: ArrayList<JsonPrimitive> = gson.fromJson(json,type)
            for (primitive in jsonArray) {
                jsonList.add(gson.fromJson<T>(primitive as JsonElement, classOfT))
            }
        } else {
            val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
            // Each array element must be a JSON object here; a bare string or number in the array
            // fails this parse.
            val jsonArray: ArrayList<JsonObject> = gson.fromJson(json, type)
            for (jsonObject in jsonArray) {
                jsonList.add(gson.fromJson<T>(jsonObject as JsonElement, classOfT))
            }
        }
        return jsonList
    }
}
