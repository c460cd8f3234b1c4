/*
 * Supplies device and app values, and size and emptiness checks that work across Kotlin
 * collections, org.json and fastjson types. getLocalValue answers the LOCAL.<name> paths from
 * Data.query and reads its hooks from the MagicCube singleton. getSize backs the size() path
 * segment.
 */
package com.cytavel.magiccube.v2.data

import android.os.Build
import com.cytavel.magiccube.v2.configs.Constants
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.magiccube.v2.ext.logD
import org.json.JSONArray
import org.json.JSONObject

object LocalMethodBridge {

    /**
     * Null and empty containers or strings count as empty; any other type, numbers included,
     * counts as non-empty.
     */
    fun Any?.isEmpty2(): Boolean {
        return run {
            when (this) {
                null -> true
                is List<*> -> isEmpty()
                is Map<*, *> -> isEmpty()
                is JSONObject -> length() <= 0
                is JSONArray -> length() <= 0
                is com.alibaba.fastjson.JSONArray -> size <= 0
                is com.alibaba.fastjson.JSONObject -> size <= 0
                is String -> this.isEmpty()
                else -> false
            }
        }
    }

    /**
     * Returns 0 for null and unknown types, so size() on a missing node reads as 0 instead of
     * failing; a String gives its character count.
     */
    fun getSize(data: Any?): Int {
        return when (data) {
            is List<*> -> data.size
            is Map<*, *> -> data.size
            is JSONObject -> data.length()
            is JSONArray -> data.length()
            is com.alibaba.fastjson.JSONArray -> data.size
            is com.alibaba.fastjson.JSONObject -> data.size
            is String -> data.length
            else -> 0
        }
    }

    /**
     * 获取本地值（设备信息、定位、用户 token 等）
     */
    fun getLocalValue(methodName: String): SafeMap {
        // An unknown name, an unset hook and a hook returning null all end up as the shared empty
        // SafeMap, so callers cannot tell these cases apart.
        val result = when (methodName) {
            "cityCode" -> MagicCube.getInstance().locationManager?.getCityCode()
            "adCode" -> MagicCube.getInstance().locationManager?.getAdCode()
            "deviceModel" -> Build.MODEL
            "osv" -> Build.VERSION.RELEASE
            "platform" -> "Android"
            "userToken" -> MagicCube.getInstance().userManager?.getUserToken()
            else -> null
        }

        logD("LocalMethodBridge >> Local.$methodName == $result")
        return if (result != null)
            SafeMap(result)
        else
            Constants.emptySafeMap()
    }
}
