/*
 * Follow request for pet.social.app.user.follower; a data class not extending PetLiveFeedApiModel,
 * with all fields nullable strings.
 */
package com.hello.pet.livefeed.repo.request

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.user.follower")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFollowRequest(
    var userId: String? = null,
    var followeeUserId: String? = null,
    var type: String? = null
)
