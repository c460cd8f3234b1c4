/*
 * Holds a share title and subtitle, both optional; unknown JSON fields are ignored.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShareInfo (
    var title: String? = null,
    var subTitle: String? = null
)
