/*
 * Writes a value into nested maps addressed by a dot-separated key path, walking down one level
 * per key and creating or replacing intermediate levels as needed.
 */
package com.cytavel.magiccube.utils

object MapUtils {
    @Suppress("UNCHECKED_CAST")
    fun putByKeyPath(
        orgMap: MutableMap<String, Any?>,
        keyPath: String,
        value: Any?
    ) {
        val keys = keyPath.split(".")
        if (keys.isEmpty()) return
        var map: MutableMap<String, Any?> = orgMap
        keys.forEachIndexed { index, key ->
            if (index == keys.size - 1) {
                val old = map[key]
                // When both the existing value and the new value are maps, the new entries are
                // merged into the existing map instead of replacing it.
                if (old is MutableMap<*, *> && value is Map<*, *>) {
                    old as MutableMap<Any?, Any?>
                    old.putAll(value)
                } else {
                    map[key] = value
                }
            } else {
                // A missing or non-map entry is overwritten with a new HashMap. For example, path
                // a.b with value 1 on an empty map gives {a={b=1}}.
                if (map[key] !is MutableMap<*, *>) {
                    HashMap<String, Any?>().let {
                        map[key] = it
                        map = it
                    }
                } else {
                    map = map[key] as MutableMap<String, Any?>
                }
            }
        }
    }
}
