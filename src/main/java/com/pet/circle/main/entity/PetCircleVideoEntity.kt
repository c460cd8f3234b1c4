package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * One video of a feed post: its address and size as the server sends them (width and height as
 * text), orientation "vertical" for a portrait video.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleVideoEntity(
    var url: String? = null,
    var width: String? = null,
    var height: String? = null,
    var orientation: String? = null
)
