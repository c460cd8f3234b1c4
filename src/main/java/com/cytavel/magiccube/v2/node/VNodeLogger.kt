/*
 * Logs a VNode tree as one nested JSON string under the VNode tag, or a fixed message when the
 * node is null.
 */
package com.cytavel.magiccube.v2.node

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.cytavel.publicbundle.logger.Logger

private const val TAG = "VNode"

object VNodeLogger {
    fun log(node: VNode?) {
        if (node == null) {
            Logger.debugTagged(TAG, "VNode is NULL")
            return
        }
        val json = buildJson(node)
        Logger.debugTagged(TAG, json.toJSONString())
    }

    private fun buildJson(node: VNode): JSONObject {
        val json = JSONObject()
        json["a-type"] = node.getType()
        if (node.getScopeData() != null) {
            // Scope index and scope data appear only for nodes with scope data; maps and lists are
            // wrapped as JSON types, and other values are stored as they are.
            json["c-index"] = node.getScopeData()?.getScopeIndex()
            if (node.getScopeData()?.data is Map<*, *>) {
                json["d-scope-data"] =
                    JSONObject(node.getScopeData()?.data as Map<String, *>)
            } else if (node.getScopeData()?.data is List<*>) {
                json["d-scope-data"] =
                    JSONArray(node.getScopeData()?.data as List<*>)
            } else {
                json["d-scope-data"] = node.getScopeData()?.data
            }

        }
        node.children.forEach { child ->
            val childJson = buildJson(child)
            // The children array is created on the first child, so leaf nodes have no z-children
            // key.
            if (json["z-children"] == null) {
                json["z-children"] = JSONArray()
            }
            val childArray = json["z-children"] as JSONArray
            childArray.add(childJson)
        }
        return json
    }
}
