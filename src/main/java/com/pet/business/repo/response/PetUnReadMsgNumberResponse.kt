package com.pet.business.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The unread message count of the message center.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetUnReadMsgNumberResponse(
    var number: Int? = null
)
