/*
 * Data row whose fields all default to empty or 0, so Kotlin generates a no-arg constructor that
 * Jackson 1 can use.
 */
package com.pet.virtual.main.net

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * JSON keys with no matching property are skipped, so they do not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DslData(
    var address: String = "",
    var catHouseName: String = "",
    var coverImage: String = "",
    var distance: String = "",
    var hasCat: Int = 0,
    var id: Int = 0,
    var labelList: List<String> = arrayListOf(),
    var subscribeInfo: String = ""
)
