package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Number of unread live-room messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetLiveUnReadMsgNumberResponse(
    var number: Int? = null
)
