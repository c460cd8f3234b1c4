/*
 * Pairs a nullable string with a nullable string-keyed map; both start null.
 */
package com.cytavel.magiccube.model

class MarkHashMap {
    var str: String? = null
    var map: HashMap<String, Any>? = null
}
