/*
 * Wraps a data tree of maps, lists and org.json objects and answers template path queries on it.
 * query() checks the expression with Grammar and turns bracket indexes into dotted segments. It
 * sends LOCAL paths to LocalMethodBridge, answers a bare index alias with getIndex(), and walks
 * every other path in resolvePath. putTimeParts fills a private timer map that paths can read
 * through the MC_TIMER segment.
 */
package com.cytavel.magiccube.v2.data

import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.configs.Constants
import com.cytavel.magiccube.v2.template.Grammar
import org.json.JSONArray
import org.json.JSONObject

open class Data(val data: Any?) {

    private var values: HashMap<String, Any?>? = null
    var itemAlias: String? = null
    var indexAlias: String? = null

    open fun getIndex(): Int {
        return -1
    }

    /**
     * Segments are applied one at a time. Once a segment misses, current stays null for the rest
     * of the path, except that MC_TIMER and size() still give a value. The result is always
     * wrapped, never null.
     */
    private fun resolvePath(paths: List<String>): SafeMap {
        var current: Any? = data
        for (i in paths.indices) {
            val path = paths[i]
            // Blank segments, such as those left by a leading or doubled dot, are skipped.
            if (path.isBlank()) continue
            // 首段为 item 别名时跳过
            if (!itemAlias.isNullOrBlank() && path == itemAlias && i == 0) continue
            current = when {
                // MC_TIMER switches to the timer map at any depth, so "MC_TIMER.second" reads the
                // seconds part; it is null until putTimeParts has run.
                path == "MC_TIMER" -> {
                    values
                }
                // Gives the size of the current node, for example 3 for a three-element list, and
                // 0 for null or unsupported types.
                path.endsWith(")") && path == "size()" -> {
                    LocalMethodBridge.getSize(current)
                }
                current is Map<*, *> -> {
                    (current as Map<String, Any?>)[path]
                }
                current is JSONObject -> {
                    (current as JSONObject).opt(path)
                }
                // A list segment must parse as an integer; a non-numeric or out-of-range index
                // falls back to -1, which gives null here and in the JSONArray branch.
                current is List<*> -> {
                    (current as List<Any?>).getOrNull(path.toIntOrNull() ?: -1)
                }
                current is JSONArray -> {
                    (current as JSONArray).opt(path.toIntOrNull() ?: -1)
                }
                else -> {
                    null
                }
            }
        }
        return SafeMap(current)
    }

    fun putTimeParts(type: String, time: Long) {
        if (values == null)
            values = HashMap()
        val values = values!!

        // Example with datetime and 90,061,000 ms: one day of 86,400,000 ms leaves 3,661,000,
        // which splits into hour 1, minute 1 and second 1. Any other type keeps the days inside
        // the hours, so the same input gives hour 25, minute 1, second 1.
        var remain = time
        var day: Long
        var hour: Long
        var minute: Long
        var second: Long

        if (type == "datetime") {
            day = time / (1000 * 60 * 60 * 24)
            remain -= day * (1000 * 60 * 60 * 24)
            hour = remain / (1000 * 60 * 60)
            remain -= hour * (1000 * 60 * 60)
            minute = remain / (1000 * 60)
            remain -= minute * (1000 * 60)
            second = remain / (1000)

            values["day"] = UIUtils.formatNumber(day)
            values["hour"] = UIUtils.formatNumber(hour)
            values["minute"] = UIUtils.formatNumber(minute)
        } else {
            hour = time / (1000 * 60 * 60)
            remain -= hour * (1000 * 60 * 60)
            minute = remain / (1000 * 60)
            remain -= minute * (1000 * 60)
            second = remain / (1000)

            values["hour"] = UIUtils.formatNumber(hour)
            values["minute"] = UIUtils.formatNumber(minute)
        }
        values["second"] = UIUtils.formatNumber(second)
    }

    fun setAliases(itemAlias: String?, indexAlias: String?) {
        this.itemAlias = itemAlias
        this.indexAlias = indexAlias
    }

    /**
     * Precondition: data must be a HashMap, otherwise the cast throws. putAll2 and replaceAll
     * change this same map in place, so every holder of the map sees the change.
     */
    fun getMap(): HashMap<String, Any?> {
        return this.data as HashMap<String, Any?>
    }

    fun putAll2(newData: Map<String, Any?>) {
        this.getMap().putAll(newData)
    }

    fun replaceAll(newData: Map<String, Any?>) {
        this.getMap().run {
            this.clear()
            this.putAll(newData)
        }
    }

    fun query(path: String?): SafeMap {
        if (path.isNullOrBlank() || !Grammar.isExpression(path))
            return Constants.emptySafeMap()

        // Brackets are rewritten before extraction, so list[0].name is read as list.0.name.
        val paths = if (path.contains("["))
            Grammar.extractPath(
                path.replace("[", ".")
                    .replace("]", "")
            )
                .split(".")
        else
            Grammar.extractPath(path).split(".")
        if (paths.isEmpty())
            return Constants.emptySafeMap()

        val first = paths.getOrNull(0)
        // Only the second segment names the local value; any deeper segments are ignored.
        if (first == "LOCAL") {
            return LocalMethodBridge.getLocalValue(paths.getOrNull(1) ?: "")
        }

        // The index alias matches only as the whole path. Inside a longer path it goes to
        // resolvePath, which skips only the item alias.
        if (paths.size == 1 && !indexAlias.isNullOrBlank() && paths[0] == indexAlias) {
            return SafeMap(this.getIndex())
        }

        return resolvePath(paths)
    }

}
