/*
 * Topic paging flag hasNext as an Int, null when absent; unknown fields ignored.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PageTopic(
    var hasNext: Int? = null
)
