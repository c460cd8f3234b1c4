/*
 * A search tab's name and index, read by Jackson, which skips unknown JSON fields.
 */
package com.pet.virtual.main.net

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchTab(

    var tabName: String = "",

    var tabIndex: Int? = 0
)
