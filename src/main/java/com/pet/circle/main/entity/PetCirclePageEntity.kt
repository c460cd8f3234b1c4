/*
 * Paging metadata for a list result; the numeric fields default to 0, and hasNext is an Int, not a
 * Boolean.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCirclePageEntity(
    var curPage: Int? = 0,
    var pageSize: Int? = 0,
    var pages: Int? = 0,
    var total: Int? = 0,
    var hasNext: Int?=0,
    var lastId: String? = null
)
