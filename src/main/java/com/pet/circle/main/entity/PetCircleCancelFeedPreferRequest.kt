/*
 * Request body for cancelling a prefer on a feed, identified by the feed id and the feed owner's
 * id.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.cancelFeedPrefer")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleCancelFeedPreferRequest(
    var userFeedId: String? = null,
    var feedUserId: String? = null,
)
