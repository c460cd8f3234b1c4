package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The hint that the home feed's search box rolls in; blank text keeps the plain search icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetSearchContentResponse(
    var text: String? = null
)
