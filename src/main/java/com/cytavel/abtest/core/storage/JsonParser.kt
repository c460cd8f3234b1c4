/*
 * Converts between an in-memory cache map and a JSON string, in both directions. The map holds two
 * sections: "dataMap" (event name to Experiment) and "configVersionMap" (event name to config
 * version). toJsonString writes each Experiment field by field, and fromJsonString rebuilds
 * Experiment objects by reading the same field names back. Both methods swallow exceptions, so
 * writing returns an empty string and reading returns null, and a caller cannot tell bad input
 * from no data. The field names in the two methods must stay in step, or a value written by one is
 * silently ignored by the other.
 */
package com.cytavel.abtest.core.storage

import com.cytavel.abtest.core.bean.Experiment
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * json 工具类，用于 Experiment Bean 对象和 json string 之间的转化
 */
object JsonParser {

    /**
     * Map<String, Any> => json string，Map中包含多个 Map<String, Experiment> 和 Map<String, String>
     * @param map 实验结果集合 和 配置版本集合 的Map
     * @return json string
     */
    @JvmStatic
    fun toJsonString(map: ConcurrentHashMap<String, Any>): String {
        // An empty map yields an empty string, which fromJsonString turns back into null rather
        // than into an empty map.
        if (map.isEmpty()) {
            return ""
        }
        try {
            val jsonObject = JSONObject()

            // These safe casts check only the raw map type, because generic arguments are erased
            // at runtime. A missing or non-map section becomes null and is skipped. A value inside
            // dataMap that is not an Experiment fails in the loop below, and the catch then
            // returns an empty string.
            val dataMap = map["dataMap"] as? ConcurrentHashMap<String, Experiment>
            val configVersionMap = map["configVersionMap"] as? ConcurrentHashMap<String, Any>

            // An empty dataMap writes no "dataMap" key at all; fromJsonString reads a missing
            // section as empty.
            if (dataMap != null && !dataMap.isEmpty()) {
                val dataJsonObject = JSONObject()
                for ((testEvent, experiment) in dataMap) {
                    // Each Experiment becomes a nested object keyed by its event name. putOpt
                    // leaves the key out when the value is null, so reading it back leaves that
                    // Experiment field at its default.
                    val experimentJsonObject = JSONObject()
                    experimentJsonObject.put("experimentId", experiment.experimentId)
                    experimentJsonObject.putOpt("experimentName", experiment.experimentName)
                    experimentJsonObject.putOpt("versionName", experiment.versionName)
                    experimentJsonObject.put("versionId", experiment.versionId)
                    experimentJsonObject.put("timeout", experiment.timeout)
                    experimentJsonObject.put("timeToLive", experiment.timeToLive)
                    experimentJsonObject.putOpt("resultType", experiment.resultType)
                    experimentJsonObject.put("configVersion", experiment.configVersion)
                    experimentJsonObject.put("localCacheTime", experiment.localCacheTime)
                    experimentJsonObject.put("endTime", experiment.endTime)
                    experimentJsonObject.put("experimentStatus", experiment.experimentStatus)
                    experimentJsonObject.put("stageId", experiment.stageId)
                    experimentJsonObject.put("splitKey", experiment.splitKey)
                    // versionArgs is written as a nested object only when present; without it the
                    // key is absent and fromJsonString leaves the field unset.
                    val versionArgsMap = experiment.versionArgs
                    if (versionArgsMap != null) {
                        val versionArgsJsonObject = JSONObject()
                        for ((key, value) in versionArgsMap) {
                            versionArgsJsonObject.put(key, value)
                        }
                        experimentJsonObject.putOpt("versionArgs", versionArgsJsonObject)
                    }

                    experimentJsonObject.putOpt("cacheExpireTime", experiment.cacheExpireTime)
                    experimentJsonObject.putOpt("ubtResultType", experiment.ubtResultType)
                    experimentJsonObject.putOpt("endAppVersion", experiment.endAppVersion)
                    experimentJsonObject.putOpt("splitKeyType", experiment.splitKeyType)
                    experimentJsonObject.put("isMetrics", experiment.isMetrics)
                    experimentJsonObject.put("isSync", experiment.isSync)
                    dataJsonObject.putOpt(testEvent, experimentJsonObject)
                }
                jsonObject.putOpt("dataMap", dataJsonObject)
            }

            // Same rule as dataMap: an empty or missing configVersionMap writes no key.
            if (configVersionMap != null && !configVersionMap.isEmpty()) {
                val configVersionJsonObject = JSONObject()
                for ((testEvent, configVersion) in configVersionMap) {
                    // Values go in as whatever type the map holds, but fromJsonString reads them
                    // back with optString, so a stored number 3 comes back as the string "3".
                    configVersionJsonObject.put(testEvent, configVersion)
                }
                jsonObject.putOpt("configVersionMap", configVersionJsonObject)
            }

            // When both sections are empty or missing, the result is "{}", which fromJsonString
            // also maps to null.
            return jsonObject.toString()
        } catch (e: Exception) {
            // json 转换异常
            return ""
        }
    }

    /**
     * json string => Map<String, Any>，json string 中包含多个 Map<String, Experiment> 和 Map<String, String>
     * @param data 需要解析的 json string
     * @return Map<String, Any>，包含 dataMap (实验结果集合) 和 configVersionMap (配置版本集合)
     */
    @JvmStatic
    fun fromJsonString(data: String): ConcurrentHashMap<String, Any>? {
        // Empty input, a parse failure or two empty (or missing) sections all return null;
        // callers must handle null, not an empty map.
        if (data.isEmpty()) {
            return null
        }
        try {
            // Malformed text throws here and ends in the catch below, which returns null.
            val jsonObject = JSONObject(data)
            // toJsonString leaves out an empty section (experiments without endAppVersion record
            // no config version), so a missing section reads as empty.
            val dataJsonObject = jsonObject.optJSONObject("dataMap") ?: JSONObject()
            val configVersionJsonObject = jsonObject.optJSONObject("configVersionMap") ?: JSONObject()

            val dataMap = ConcurrentHashMap<String, Experiment>()
            val keys = dataJsonObject.keys()
            while (keys.hasNext()) {
                val eventStr = keys.next()
                val experiment = Experiment()
                // getJSONObject throws if an entry is not an object, which aborts the whole parse,
                // so one bad entry loses every other entry too.
                val experimentJsonObject = dataJsonObject.getJSONObject(eventStr)
                // Each field is copied only when its key exists, so an absent key keeps the value
                // set by Experiment()'s constructor. A value that cannot be read as the requested
                // type throws, and again the whole parse returns null.
                if (experimentJsonObject.has("experimentId")) {
                    experiment.experimentId = experimentJsonObject.getString("experimentId")
                }
                if (experimentJsonObject.has("experimentName")) {
                    experiment.experimentName = experimentJsonObject.getString("experimentName")
                }
                if (experimentJsonObject.has("versionName")) {
                    experiment.versionName = experimentJsonObject.getString("versionName")
                }
                if (experimentJsonObject.has("versionId")) {
                    experiment.versionId = experimentJsonObject.getString("versionId")
                }
                if (experimentJsonObject.has("timeout")) {
                    experiment.timeout = experimentJsonObject.getLong("timeout")
                }
                if (experimentJsonObject.has("timeToLive")) {
                    experiment.timeToLive = experimentJsonObject.getLong("timeToLive")
                }
                if (experimentJsonObject.has("resultType")) {
                    experiment.resultType = experimentJsonObject.getString("resultType")
                }
                if (experimentJsonObject.has("configVersion")) {
                    experiment.configVersion = experimentJsonObject.getString("configVersion")
                }
                if (experimentJsonObject.has("localCacheTime")) {
                    experiment.localCacheTime = experimentJsonObject.getLong("localCacheTime")
                }
                if (experimentJsonObject.has("endTime")) {
                    experiment.endTime = experimentJsonObject.getLong("endTime")
                }
                if (experimentJsonObject.has("experimentStatus")) {
                    experiment.experimentStatus = experimentJsonObject.getInt("experimentStatus")
                }
                if (experimentJsonObject.has("stageId")) {
                    experiment.stageId = experimentJsonObject.getInt("stageId")
                }
                if (experimentJsonObject.has("splitKey")) {
                    experiment.splitKey = experimentJsonObject.getString("splitKey")
                }
                if (experimentJsonObject.has("versionArgs")) {
                    val versionArgsJsonObject = experimentJsonObject.getJSONObject("versionArgs")
                    // The arguments are rebuilt in a LinkedHashMap in the order keys() returns
                    // them. An empty nested object still sets an empty, non-null map.
                    val versionArgsMap = LinkedHashMap<String, String>()
                    if (versionArgsJsonObject != null) {
                        val versionArgsKeys = versionArgsJsonObject.keys()
                        if (versionArgsKeys != null) {
                            while (versionArgsKeys.hasNext()) {
                                val subKey = versionArgsKeys.next()
                                val subValue = versionArgsJsonObject.getString(subKey)
                                versionArgsMap[subKey] = subValue
                            }
                        }
                    }
                    experiment.versionArgs = versionArgsMap
                }
                if (experimentJsonObject.has("cacheExpireTime")) {
                    experiment.cacheExpireTime = experimentJsonObject.getString("cacheExpireTime")
                }
                if (experimentJsonObject.has("ubtResultType")) {
                    experiment.ubtResultType = experimentJsonObject.getString("ubtResultType")
                }
                if (experimentJsonObject.has("endAppVersion")) {
                    experiment.endAppVersion = experimentJsonObject.getString("endAppVersion")
                }
                if (experimentJsonObject.has("splitKeyType")) {
                    experiment.splitKeyType = experimentJsonObject.getString("splitKeyType")
                }
                if (experimentJsonObject.has("isMetrics")) {
                    experiment.isMetrics = experimentJsonObject.getBoolean("isMetrics")
                }
                if (experimentJsonObject.has("isSync")) {
                    experiment.isSync = experimentJsonObject.getBoolean("isSync")
                }
                // The Experiment is stored under its event name, the same key toJsonString used
                // for it.
                dataMap[eventStr] = experiment
            }

            val configVersionMap = ConcurrentHashMap<String, String>()
            val configVersionKeys = configVersionJsonObject.keys()
            while (configVersionKeys.hasNext()) {
                val testEvent = configVersionKeys.next()
                // optString turns a number or boolean into its text form, so every value lands as
                // a String.
                val configVersion = configVersionJsonObject.optString(testEvent)
                configVersionMap[testEvent] = configVersion
            }

            // Null comes back only when both sections are empty. If just one is empty, the method
            // still returns a map, with an empty map under that key.
            if (dataMap.isEmpty() && configVersionMap.isEmpty()) {
                return null
            }

            // The result always carries both keys, and its configVersionMap values are Strings
            // here even though toJsonString accepts any value type.
            val map = ConcurrentHashMap<String, Any>()
            map["dataMap"] = dataMap
            map["configVersionMap"] = configVersionMap
            return map
        } catch (e: Exception) {
            // json 解析异常
            e.printStackTrace()
        }
        return null
    }
}
