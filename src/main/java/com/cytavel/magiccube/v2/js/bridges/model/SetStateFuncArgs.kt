/*
 * Holds the arguments for a set-state call, parsed from JSON with fastjson. Any parse failure
 * yields a default instance, so callers always receive an object.
 */
package com.cytavel.magiccube.v2.js.bridges.model

import org.json.JSONObject

class SetStateFuncArgs {

    var onNativeRequestEnd: OnNativeRequestEndArgs? = null
    /**
     * Defaults to true, so input without this key counts as a dataset change.
     */
    var datasetChanged: Boolean = true

    companion object {

        fun fromJSONObject(jsonObject: JSONObject): SetStateFuncArgs {
            // Serializes the org.json object to text and parses it again through fastjson.
            return fromJson(jsonObject.toString())
        }

        fun fromJson(json: String): SetStateFuncArgs {
            return try {
                com.alibaba.fastjson.JSONObject.parseObject(json, SetStateFuncArgs::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                SetStateFuncArgs().apply {
                    datasetChanged = true
                }
            }
        }
    }
}
