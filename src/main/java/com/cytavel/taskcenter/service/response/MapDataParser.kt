/*
 * Reads typed values out of the loosely typed unionTaskGroup map. The scalar getters each look up
 * one key. The child-task getters walk the taskShowList entry and join one attribute across its
 * items. Every getter returns null when the map is null or the key is missing. The String-typed
 * getters also return null when the value isn't a String.
 */
package com.cytavel.taskcenter.service.response

/**
 * unionTaskGroup 数据解析器
 */
class MapDataParser(private val unionTaskGroup: Map<String, Any>?) {

    private fun parseTaskList(): List<*>? {
        val list = (unionTaskGroup?.get("taskShowList"))
        return if (list is List<*>) list else null
    }

    /**
     * Joins the attribute from each map item with commas, skipping items that are not maps and
     * values that are blank or not strings. For example, taskGuid values "a", " " and "b" give
     * "a,b". It returns null only for a missing or empty list; if no item qualifies, it returns an
     * empty string.
     */
    private fun parseChildTaskAttrs(attr: String): String? {
        val list = parseTaskList()
        if (list == null || list.isEmpty()) return null
        val ids = StringBuilder()
        for (itm in list) {
            if (itm !is Map<*, *>) continue
            @Suppress("UNCHECKED_CAST")
            val attrStr = (itm as Map<String, Any>)[attr]
            val str = if (attrStr is String) attrStr else null
            if (str.isNullOrBlank()) continue
            ids.append(str).append(",")
        }
        return if (ids.endsWith(",")) {
            ids.deleteCharAt(ids.length - 1).toString()
        } else ids.toString()
    }

    fun parseChildTaskId(): String? {
        return parseChildTaskAttrs("taskGuid")
    }

    fun parseChildTaskName(): String? {
        return parseChildTaskAttrs("taskName")
    }

    fun parseChildTaskCode(): String? {
        return parseChildTaskAttrs("taskCode")
    }

    /**
     * Unlike the name and code getters, this accepts any value type and returns its toString, so
     * the number 3 becomes "3".
     */
    fun parseProgress(): String? {
        return unionTaskGroup?.get("currentProgress")?.toString()
    }

    fun parseTotalProgress(): String? {
        return unionTaskGroup?.get("totalProgress")?.toString()
    }

    fun parseTaskGroupName(): String? {
        val taskGroupName = unionTaskGroup?.get("taskGroupName")
        return if (taskGroupName is String) taskGroupName else null
    }

    fun parseTaskGroupCode(): String? {
        val taskGroupCode = unionTaskGroup?.get("taskGroupCode")
        return if (taskGroupCode is String) taskGroupCode else null
    }

    fun parseTaskStatus(): String? {
        return unionTaskGroup?.get("taskStatus")?.toString()
    }

    fun parseTaskStatusDesc(): String? {
        val taskStatusDesc = unionTaskGroup?.get("taskStatusDesc")
        return if (taskStatusDesc is String) taskStatusDesc else null
    }
}
