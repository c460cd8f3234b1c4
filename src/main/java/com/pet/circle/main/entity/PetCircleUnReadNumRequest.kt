package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Asks for the number of unread messages of the message center.
 */
@ActionValue("pet.user.app.feed.getUnReadNumV2")
@JsonIgnoreProperties(ignoreUnknown = true)
class PetCircleUnReadNumRequest
