/*
 * Converts lists of AbExceptionInfo to and from JSON array text, writing each entry as an object
 * with experimentId plus optional currentTime and appVersion. On an exception each method returns
 * an empty result and reports the exception message through HiUBT with the "ab_exception_info"
 * label.
 */
package com.cytavel.abtest.core.storage

import com.cytavel.abtest.core.bean.AbExceptionInfo
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object ExceptionInfoJsonParser {
    @JvmStatic
    fun toJson(list: List<AbExceptionInfo>): String {
        // An empty list yields an empty string, not "[]". fromJson maps an empty string back to an
        // empty list, so a cleared store round-trips.
        if (list.isEmpty()) return ""
        return try {
            val jsonArray = JSONArray()
            list.forEach {
                val jsonObject = JSONObject()
                jsonObject.put("experimentId", it.experimentId)
                // Null fields are left out entirely, so fromJson leaves those fields at
                // AbExceptionInfo's defaults.
                if (it.currentTime != null) jsonObject.put("currentTime", it.currentTime)
                if (it.appVersion != null) jsonObject.put("appVersion", it.appVersion)
                jsonArray.put(jsonObject)
            }
            jsonArray.toString()
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("toJson: ${e.message}", "ab_exception_info"))
            ""
        }
    }

    @JvmStatic
    fun fromJson(data: String): MutableList<AbExceptionInfo> {
        val list = mutableListOf<AbExceptionInfo>()
        if (data.isEmpty()) return list
        try {
            val jsonArray = JSONArray(data)
            // Entries are appended one at a time, so a failure partway through keeps what was
            // already parsed. For a three-element array whose second element is not an object, the
            // returned list holds only the first entry.
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val info = AbExceptionInfo()
                if (jsonObject.has("experimentId")) {
                    info.experimentId = jsonObject.getString("experimentId")
                }
                if (jsonObject.has("currentTime")) {
                    info.currentTime = jsonObject.getLong("currentTime")
                }
                if (jsonObject.has("appVersion")) {
                    info.appVersion = jsonObject.getString("appVersion")
                }
                list.add(info)
            }
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("parse: ${e.message}", "ab_exception_info"))
        }
        return list
    }

    @JvmStatic
    fun toJsonNoTime(list: List<AbExceptionInfo>?): String {
        // Works like toJson but never writes currentTime, and it also accepts null, which gives an
        // empty string just as an empty list does.
        if (list.isNullOrEmpty()) return ""
        return try {
            val jsonArray = JSONArray()
            list.forEach {
                val jsonObject = JSONObject()
                jsonObject.put("experimentId", it.experimentId)
                if (it.appVersion != null) jsonObject.put("appVersion", it.appVersion)
                jsonArray.put(jsonObject)
            }
            jsonArray.toString()
        } catch (e: Exception) {
            HiUBT.getInstance().trackEvent(CustomUbtEvent("toJsonNoTime: ${e.message}", "ab_exception_info"))
            ""
        }
    }
}
