/*
 * Search page item holding raw map data with a type code and dslKey.
 */
package com.pet.virtual.main.model.entity

data class SearchProcessItem(
        var data: HashMap<String, Any>? = null,
        var type: Int = 0,
        var dslKey: String? = null
)
