/*
 * Request body sent under the action pet.user.app.createFeedPrefer, naming a feed and its author
 * by id.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.createFeedPrefer")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedPreferRequest(
    var userFeedId: String? = null,
    var feedUserId: String? = null
)
