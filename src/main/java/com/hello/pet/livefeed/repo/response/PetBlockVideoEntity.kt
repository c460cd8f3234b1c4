package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * A video of a picture/video block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockVideoEntity(
    var url: String? = null
)
