/*
 * Paging flag whose hasNext is an integer, null when absent.
 */
package com.pet.circle.main.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Page(
    var hasNext: Int? = null
)
