/*
 * Keeps a key/value store per tiny app in one SharedPreferences file, and picks the operation from
 * the "action" param: get, set, remove, clear or getInfo. Each operation loads the app's whole map
 * through getTinyAppMap, which parses one JSON string stored under the app id. Writes change that
 * map and save it back whole. Every handled action replies through the callback with success and
 * message flags, while an unrecognised action produces no reply at all. Each branch expects a
 * non-null tinyAppId and string-typed params, and throws otherwise.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate

class BiFrostCacheAPI : BaseBiFrostPlugin() {

    companion object {
        const val STORAGE_API_KEY = "storage"
        const val STORAGE_TYPE_KEY_GET = "get"
        const val STORAGE_TYPE_KEY_SET = "set"
        const val STORAGE_TYPE_KEY_REMOVE = "remove"
        const val STORAGE_TYPE_KEY_CLEAR = "clear"
        const val STORAGE_TYPE_KEY_GET_INFO = "getInfo"
        /**
         * 100 KB gives a byte limit of 1024 * 100 = 102400, which is applied to each stored value.
         */
        const val STORAGE_TYPE_KEY_LIMIT_SIZE_KB = 100
        const val STORAGE_TYPE_KEY_LIMIT_SIZE = 1024 * STORAGE_TYPE_KEY_LIMIT_SIZE_KB
    }

    override fun doAction(context: Activity, tinyAppId: String?, params: JSONObject, callback: ((JSONObject) -> Unit), delegate: IBifrostTinyAppDelegate) {
        // A missing or non-string action fails this cast, so no callback is invoked.
        val action = params["action"] as String
        when (action) {
            STORAGE_TYPE_KEY_GET -> {
                val key = params["key"] as String
                val data = getStorage(context, tinyAppId!!, key)
                callback.invoke(JSONObject().apply {
                    this["success"] = true
                    this["message"] = "获取成功"
                    this["data"] = data
                })
            }
            STORAGE_TYPE_KEY_SET -> {
                val key = params["key"] as String
                val data = params["data"] as String
                val response = JSONObject()
                when {
                    // Empty data is rejected first, so an empty string can never be stored as a
                    // value.
                    data.isEmpty() -> {
                        response["success"] = false
                        response["message"] = "数据不能为空"
                    }
                    // The size check looks at this one value only, not the app's total across
                    // keys.
                    overSizeData(data) -> {
                        response["success"] = false
                        response["message"] = "数据超过限制$STORAGE_TYPE_KEY_LIMIT_SIZE_KB"
                    }
                    else -> {
                        setStorage(context, tinyAppId!!, key, data)
                        response["success"] = true
                        response["message"] = "保存成功"
                    }
                }
                callback.invoke(response)
            }
            STORAGE_TYPE_KEY_REMOVE -> {
                val key = params["key"] as String
                val result = removeStorage(context, tinyAppId!!, key)
                val response = JSONObject().apply {
                    this["success"] = result
                    this["message"] = if (result) "删除成功" else "删除失败，当前key不存在"
                }
                callback.invoke(response)
            }
            STORAGE_TYPE_KEY_CLEAR -> {
                clearStorage(context, tinyAppId!!)
                val response = JSONObject().apply {
                    this["success"] = true
                    this["message"] = "清除成功"
                }
                callback.invoke(response)
            }
            STORAGE_TYPE_KEY_GET_INFO -> {
                val response = JSONObject()
                getStorageInfo(context, tinyAppId!!, response)
                response["success"] = true
                response["message"] = "获取信息成功"
                callback.invoke(response)
            }
        }
    }

    override fun onInitialized() {
    }

    override fun onFinalized() {

    }

    private fun overSizeData(data: String): Boolean {
        // Counts UTF-8 bytes, not characters: 40000 three-byte CJK characters make 120000 bytes
        // and exceed 102400.
        return data.toByteArray().size > STORAGE_TYPE_KEY_LIMIT_SIZE
    }

    private fun setStorage(context: Context, appId: String, key: String, value: String) {
        val sp = getSP(context)
        val dataMap = getTinyAppMap(context, appId)
        // Read-modify-write of the whole map; apply() updates the in-memory preferences at once,
        // so a following read sees the new value.
        dataMap[key] = value
        sp.edit().putString(appId, JSONObject.toJSONString(dataMap)).apply()
    }

    private fun getStorage(context: Context, appId: String, key: String): String {
        val dataMap = getTinyAppMap(context, appId)
        // A missing key yields "", which cannot be confused with a stored value because set
        // rejects empty data.
        return dataMap[key] ?: ""
    }

    private fun removeStorage(context: Context, appId: String, key: String): Boolean {
        val sp = getSP(context)
        val dataMap = getTinyAppMap(context, appId)
        // The map is written back only when the key existed, and the boolean drives the reply's
        // success flag.
        return if (dataMap.containsKey(key)) {
            dataMap.remove(key)
            sp.edit().putString(appId, JSONObject.toJSONString(dataMap)).apply()
            true
        } else {
            false
        }
    }

    // All entries of one tiny app are kept as a single JSON object under its app id
    private fun getTinyAppMap(context: Context, appId: String): HashMap<String, String> {
        val sp = getSP(context)
        val jsonStr = sp.getString(appId, "")
        // Covers both a never-written app and one cleared to "" by clearStorage.
        return if (jsonStr.isNullOrEmpty()) {
            hashMapOf()
        } else {
            jsonObjToMap(JSONObject.parseObject(jsonStr))
        }
    }

    private fun clearStorage(context: Context, appId: String) {
        // Clearing stores "" instead of deleting the entry; getTinyAppMap reads that as an empty
        // map.
        getSP(context).edit().putString(appId, "").apply()
    }

    private fun getSP(context: Context): SharedPreferences {
        return context.getSharedPreferences("sp_hello_bike_app", Activity.MODE_PRIVATE)
    }

    private fun getStorageInfo(context: Context, appId: String, response: JSONObject) {
        val tinyMap = getTinyAppMap(context, appId)
        // Reported as the Set's text form, e.g. "[a, b]", not as a JSON array.
        response["keys"] = tinyMap.keys.toString()
        var currentSize = ""
        // Only the values are concatenated, so key lengths do not count toward the size.
        tinyMap.keys.forEach {
            currentSize += tinyMap[it]
        }
        // Bytes divided by 1024 with two decimals: 1536 bytes give "1.50KB".
        response["currentSize"] = String.format("%.2f", (currentSize.toByteArray().size / 1024.0)) + "KB"
        // Reported as the bare number of kilobytes, with no unit.
        response["limitSize"] = STORAGE_TYPE_KEY_LIMIT_SIZE_KB
    }

    private fun jsonObjToMap(json: JSONObject): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        json.innerMap.keys.forEach {
            // Values are cast to String, which matches what setStorage writes; any other value
            // type in the stored JSON throws here.
            map[it] = json.innerMap[it] as String
        }
        return map
    }
}
