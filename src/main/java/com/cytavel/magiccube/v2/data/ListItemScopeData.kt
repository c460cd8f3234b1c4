/*
 * A list-item scope whose key and itemType are read lazily, once, from the itemKey path; itemType
 * is the key's hashCode, or 0 when the key is absent.
 */
package com.cytavel.magiccube.v2.data

class ListItemScopeData(data: Any?, index: Int, itemKey: String) :
    ScopeData(data, index) {

    val itemType by lazy {
        query(itemKey).asString()?.hashCode()?:0
    }

    val key by lazy {
        query(itemKey).asString() ?: ""
    }

}
