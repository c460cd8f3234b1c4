package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The unread message count of the message center.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleUnReadNumResp(
    var number: Int? = null
)
