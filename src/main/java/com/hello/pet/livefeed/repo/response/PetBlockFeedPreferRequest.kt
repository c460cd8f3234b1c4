/*
 * Request holding two optional ids, bound by its annotation to the pet.user.app.createFeedPrefer
 * action; unknown JSON keys are ignored.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.createFeedPrefer")
data class PetBlockFeedPreferRequest(
        var userFeedId: String? = null,
        var feedUserId: String? = null
)
