/*
 * IM group home page request; a data class outside PetLiveFeedApiModel, with all four fields
 * nullable and coordinates held as strings.
 */
package com.hello.pet.livefeed.repo.request

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.homepage")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupHomePageRequest(
    var groupId: String? = null,
    var userId: String? = null,
    var longitude: String? = null,
    var latitude: String? = null
)
