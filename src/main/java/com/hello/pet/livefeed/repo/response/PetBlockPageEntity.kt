/*
 * Paging counts from a response; each one stays 0 when its JSON key is absent.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockPageEntity(
        var curPage: Int? = 0,
        var pageSize: Int? = 0,
        var pages: Int? = 0,
        var total: Int? = 0
)
