/*
 * Asks to delete one feed, which is identified by userFeedId; that field defaults to null when not
 * given.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.feed.delete")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleDeleteFeedRequest(
        var userFeedId: String? = null
)
