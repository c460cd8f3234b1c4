/*
 * Pairs a dslKey with its raw, untyped dslData map; both are null when absent.
 */
package com.pet.virtual.main.net

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchResult(
    var dslKey: String? = null,
    var dslData: HashMap<String,Any>? = null
)
