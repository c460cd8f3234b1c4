/*
 * Builds maps of ResourceData keyed by dotted paths from loosely typed data, and fills ${...}
 * placeholders in templates from those maps. mergeData walks a source map recursively: entries
 * already in the caller's map are updated in place, and new ones go into a separate map to add.
 * buildListData runs mergeData once per list element, with the element's keys prefixed
 * "listItem.". loadJsonData writes two-level JSON into the same kind of map, and the extract
 * methods read plain values back out of it.
 */
package com.cytavel.magiccube.parser

import com.alibaba.fastjson.JSONObject
import com.cytavel.magiccube.model.ResourceData
import java.util.regex.Pattern

object DataParser {
    /**
     * map的key在前面拼接一段前缀，嵌套的map会递归处理，但其内层的key不拼接前缀
     */
    private fun prefixKeys(data: HashMap<String, Any>, prefix: String): HashMap<String, Any> {
        // Null values are dropped, and nested HashMaps are rebuilt with an empty prefix, so {"a":
        // {"b": 1}} with "listItem." gives {"listItem.a": {"b": 1}}.
        return HashMap<String, Any>().let { result->
            data.keys.forEach {key->
                val v = data[key] ?: return@forEach
                var obj: Any = v
                obj = if (v is HashMap<*,*>) {
                    prefixKeys(v as HashMap<String, Any>,"")
                } else {
                    v
                }
                result[prefix+key] = obj
            }
            result
        }
    }

    /**
     * Keeps entries whose key starts with the literal text "${listItem."; a kept key with a null
     * value throws NullPointerException at the !!.
     */
    private fun filterListItems(data: HashMap<String, ResourceData?>): HashMap<String, ResourceData?> {
        val result = HashMap<String, ResourceData?>()
        data.keys.forEach { key ->
            if (key.startsWith("\${listItem.")) {
                result[key] = data[key]!!
            }
        }
        return result
    }

    /**
     * Complement of filterListItems; buildListData uses the result as each element's base map.
     */
    private fun filterNonListItems(data: HashMap<String, ResourceData?>): HashMap<String, ResourceData?> {
        val result = HashMap<String, ResourceData?>()
        data.keys.forEach { key ->
            if (!key.startsWith("\${listItem.")) {
                result[key] = data[key]!!
            }
        }
        return result
    }

    /**
     * 用dataMap中的数据替换模板中的${xxx}占位符，找不到数据时替换为"null"
     * e.g: ${listItem.advertPicInfo.picUrl}
     * listItem表示在list中，advertPicInfo表示map中
     * @param org         需要填充数据的模板
     * @param dataMap     map数据
     */
    fun fillTemplate(org: String, dataMap: HashMap<String, ResourceData?>): String {
        // Text between matches is copied and each whole placeholder is looked up through
        // DSLParser.toKey, so "a${x.y}b" gives "a1b" when that entry's resourceValue is "1", and
        // "anullb" when the entry or its value is missing.
        val stringBuffer = StringBuffer()
        var prePoint = 0
        // Only letters, digits, underscores and dots are allowed between "${" and "}"; anything
        // else stays as plain text.
        val pattern = "(\\$\\{[\\w\\.]+\\})"
        val p = Pattern.compile(pattern)
        val matcher = p.matcher(org)

        while (matcher.find()) {
            val prefix = org.substring(prePoint, matcher.start())
            stringBuffer.append(prefix)
            val valueName = org.substring(matcher.start(), matcher.end())
            val lastMatchValue = valueName.let { v->
                dataMap[DSLParser.toKey(v)]?.resourceValue
            } ?: "null"
            stringBuffer.append(lastMatchValue)
            prePoint = matcher.end()
        }
        stringBuffer.append(org.substring(prePoint, org.length))
        return stringBuffer.toString()
    }

    /**
     * 处理list数据
     * @param dataMap
     * @param orgList
     */
    fun buildListData(dataMap: HashMap<String, ResourceData?>, orgList: List<Any>): ArrayList<HashMap<String, ResourceData?>> {
        // An element that throws is printed and skipped, so the result can be shorter than
        // orgList.
        val listResult = ArrayList<HashMap<String, ResourceData?>>()
        orgList.forEach {
            try {
                val item = HashMap<String, ResourceData?>()
                val map = when(it) {
                    is HashMap<*, *> -> {
                        it as HashMap<String, Any>
                    }
                    else -> {
                        JSONObject.parseObject(it.toString(), HashMap::class.java) as HashMap<String, Any>
                    }
                }
                // The base map is new but holds the same ResourceData objects, so an element key
                // that matches one updates that shared object; item only collects new entries and
                // is not read afterwards.
                listResult.add(mergeData(filterNonListItems(dataMap), prefixKeys(map,"listItem."), item,""))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return listResult
    }

    /**
     *  map模型，检测数据类型
     */
    fun mergeData(dataMap: HashMap<String, ResourceData?>,
                  orgDataMap: HashMap<String, Any>,
                  toAddData: HashMap<String, ResourceData?>,
                  keyName: String): HashMap<String, ResourceData?> {
        // Keys are full dotted paths: keyName is the parent path, empty at the top level, so key
        // "b" under "a" becomes "a.b".
        val result = HashMap<String, ResourceData?>()
        orgDataMap.keys.forEach { key: String ->
            try {
                val realKeyName = when{
                    keyName.isNotEmpty() -> {
                        "$keyName.$key"
                    }
                    else -> {
                        key
                    }
                }
                val value = orgDataMap[key]
                var data: ResourceData?
                when (value) {
                    is String, is Int, is Float, is Boolean, is Double -> {
                        // An existing dataMap entry keeps its other fields; a new entry goes only
                        // into toAddData, never into dataMap. Long and other number types fall to
                        // the else branch.
                        if (dataMap.containsKey(realKeyName)) {
                            data = dataMap[realKeyName]!!
                            data?.resourceValue = value.toString()
                        } else {
                            data = ResourceData()
                            data.resourceValue = value.toString()
                            toAddData[realKeyName] = data
                        }
                        result.put(realKeyName, data)
                    }
                    is Map<*, *> -> {
                        // A Map that is not a HashMap is copied into a new HashMap before use.
                        val mapValue = value as? HashMap<String, Any> ?: HashMap(value as Map<String, Any>)
                        if (dataMap.containsKey(realKeyName)) {
                            dataMap[realKeyName]?.resourceValueMap = mapValue
                            data = dataMap[realKeyName]!!
                        } else {
                            data = ResourceData()
                            data?.resourceValueMap = mapValue
                            toAddData[realKeyName] = data
                        }
                        // innerAdd receives new entries of this map's direct children and of
                        // else-branch recursion below them; copying it adds those deeper entries
                        // to childrenMap, and none reach this call's toAddData.
                        val innerAdd = HashMap<String, ResourceData?>()
                        val childrenMap = mergeData(dataMap, mapValue, innerAdd, realKeyName)
                        data?.childrenMap = childrenMap
                        innerAdd.keys.forEach { k ->
                            val childData = innerAdd[k] ?: return@forEach
                            childrenMap[k] = childData
                        }
                        result[realKeyName] = data
                    }
                    is List<*> -> {
                        if (dataMap.containsKey(realKeyName)) {
                            data = dataMap[realKeyName]!!
                        } else {
                            data = ResourceData()
                            toAddData[realKeyName] = data
                        }
                        // The list is copied into a fresh resourceValueList, and childrenList is
                        // rebuilt by buildListData, one map per converted element.
                        data?.resourceValueList = arrayListOf()
                        data?.resourceValueList?.addAll(value as List<Any>)
                        data?.childrenList = buildListData(dataMap, value as List<Any>)
                        result[realKeyName] = data
                    }
                    else -> {
                        // Other values are round-tripped through fastjson into a HashMap; unlike
                        // the Map branch, this recursion adds new entries straight to the caller's
                        // toAddData.
                        val obj = JSONObject.parseObject(JSONObject.toJSONString(value), HashMap::class.java) as HashMap<String, Any>
                        if (dataMap.containsKey(realKeyName)) {
                            dataMap[realKeyName]?.resourceValueMap = obj
                            data = dataMap[realKeyName]!!
                        } else {
                            data = ResourceData()
                            data.resourceValueMap = obj
                            toAddData[realKeyName] = data
                        }
                        val childrenMap = mergeData(dataMap, obj, toAddData, realKeyName)
                        data?.childrenMap = childrenMap
                        result[realKeyName] = data
                    }
                }
            } catch (e: Exception) {
                // A key that throws is left out of result while the remaining keys still run.
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     *  将json中的数据以“外层key.内层key”为key写入dataMap
     */
    fun loadJsonData(dataMap: HashMap<String, ResourceData>, jsonString: String) {
        // Every top-level value is read as a JSON object and each inner value stored as a string
        // under "outer.inner", so {"user": {"age": 3}} sets "user.age" to "3". Nothing here
        // catches exceptions.
        val j = JSONObject.parseObject(jsonString)
        j.innerMap.keys.forEach {key->
            val keyPrefix = "$key."
            val value = j.getJSONObject(key)
            val innerKeys = value.innerMap.keys
            innerKeys.forEach {innerKey->
                val realKey = "$keyPrefix$innerKey"
                if (dataMap.containsKey(realKey)) {
                    dataMap[realKey]?.apply {
                        resourceValue = value.getString(innerKey);
                    }
                } else {
                    val data = ResourceData()
                    data.resourceValue = value.getString(innerKey)
                    dataMap[realKey] = data
                }
            }
        }
    }

    /**
     * 获取非listItem数据
     */
    fun extractPlainValues(scopeData: HashMap<String, ResourceData>): HashMap<String, Any?> {
        val result = HashMap<String, Any?>()
        scopeData.entries.forEach {
            // Each marker is matched anywhere in the key, not only as a prefix; values may be
            // null.
            if (!it.key.contains("listItem.")
                    && !it.key.contains("_if")
                    && !it.key.contains("_for")
                    && !it.key.contains("_cus")) {
                result[it.key] = it.value.resourceValue
            }
        }
        return result
    }

    /**
     * 获取listItem数据
     */
    fun extractListItemValues(scopeData: HashMap<String, ResourceData>): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        scopeData.entries.forEach {
            if (it.key.contains("listItem.")
                    && !it.key.contains("_if")
                    && !it.key.contains("_for")
                    && !it.key.contains("_cus")) {
                map[it.key] = it.value.resourceValue
            }
        }
        return map

    }
}
