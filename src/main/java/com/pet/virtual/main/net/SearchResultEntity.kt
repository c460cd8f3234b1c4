/*
 * Models one search response read by Jackson, which skips unknown JSON fields: page info, result
 * and tab lists, and tabIndex, which defaults to -1.
 */
package com.pet.virtual.main.net

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchResultEntity(

    var page: Page? = null,

    var resultList: ArrayList<SearchResult> = ArrayList(),

    var tabList: ArrayList<SearchTab> = ArrayList(),

    var tabIndex: Int? = -1,
)
