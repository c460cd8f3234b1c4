/*
 * Converts values both ways between Kotlin collections and QuickJS objects, recursing through
 * nested maps and lists. Going to JS, Int, String and Boolean pass through, other numbers become
 * doubles, and unsupported values, null included, are dropped. Coming back, functions and
 * undefined entries are dropped, JS null becomes Kotlin null, and other entries keep their type.
 */
package com.cytavel.magiccube.v2.js

import com.quickjs.JSArray
import com.quickjs.JSContext
import com.quickjs.JSFunction
import com.quickjs.JSObject
import com.quickjs.JSValue

object JSHelper {

    fun toJSArray(list: List<Any?>, context: JSContext): JSArray {
        val array = JSArray(context)
        list.forEach {
            // Int is matched before Number so integers stay integers; e.g. [1, 2L, null, "a"]
            // becomes [1, 2.0, "a"], so indexes shift when items are dropped.
            when (it) {
                is Int -> {
                    array.push(it)
                }

                is String -> {
                    array.push(it)
                }

                is Boolean -> {
                    array.push(it)
                }

                is Number -> {
                    array.push(it.toDouble())
                }

                is Map<*, *> -> {
                    array.push(toJSObject(it as Map<String, Any?>, context))
                }

                is List<*> -> {
                    array.push(toJSArray(it, context))
                }

                else -> {}
            }
        }
        return array
    }

    fun toJSObject(map: Map<String, Any?>?, context: JSContext): JSObject {
        // A null map yields an empty object, not JS null.
        if (map == null) {
            return JSObject(context)
        }

        val obj = JSObject(context)
        map.entries.forEach {
            val key = it.key
            // Same type ladder as toJSArray; a null value leaves the key absent rather than set to
            // null.
            when (val value = it.value) {
                is Int -> {
                    obj.set(key, value)
                }

                is String -> {
                    obj.set(key, value)
                }

                is Boolean -> {
                    obj.set(key, value)
                }

                is Number -> {
                    obj.set(key, value.toDouble())
                }

                is Map<*, *> -> {
                    obj.set(key, toJSObject(value as Map<String, Any?>, context))
                }

                is List<*> -> {
                    obj.set(key, toJSArray(value, context))
                }

                else -> {}
            }
        }

        return obj
    }

    fun toList(jsArray: JSArray): ArrayList<Any?>? {
        // An undefined or null array yields null rather than an empty list.
        if (jsArray.isUndefined || jsArray == JSObject.NULL()) return null

        val length = jsArray.length()
        val arrayList = ArrayList<Any?>()

        for (i in 0 until length) {
            val obj = jsArray[i]
            // Undefined items and functions are skipped, so later items move to lower indexes.
            if (obj is JSValue && obj.isUndefined) continue
            if (obj is JSFunction) continue

            if ( obj == null || obj == JSValue.NULL()) {
                arrayList.add(null)
                continue
            }

            // Arrays are tested ahead of plain objects so nested arrays become lists; items of any
            // other type are not added.
            when (obj) {
                is JSArray -> {
                    arrayList.add(toList(obj))
                }

                is JSObject -> {
                    arrayList.add(toMap(obj))
                }

                is Number, is Boolean, is String -> {
                    arrayList.add(obj)
                }
            }

        }
        return arrayList
    }

    fun toMap(jsObject: JSObject): HashMap<String, Any?>? {
        if (jsObject.isUndefined || jsObject == JSObject.NULL()) return null
        val map = HashMap<String, Any?>()

        // A null key list makes the whole result null.
        val keys = jsObject.getKeys() ?: return null

        keys.forEach { key ->
            val obj = jsObject[key]
            // E.g. {a:1, f(){}, b:undefined, c:null} becomes {a=1, c=null}: functions and
            // undefined drop out while null stays as a key.
            if (obj is JSValue && obj.isUndefined) return@forEach
            if (obj is JSFunction) return@forEach
            if (obj == null || obj == JSValue.NULL()) {
                map[key] = null
                return@forEach
            }

            when (obj) {
                is JSArray -> {
                    map[key] = toList(obj)
                }

                is JSObject -> {
                    map[key] = toMap(obj)
                }

                is Number, is Boolean, is String -> {
                    map[key] = obj
                }
            }
        }

        return map
    }
}
