/*
 * Paging metadata read by Jackson; unknown fields are ignored and every count defaults to zero.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Page(
    var curPage: Int? = 0, var pageSize: Int? = 0, var pages: Int? = 0, var total: Int? = 0
)
