/*
 * Request to share one user feed, identified by userFeedId, along with a numeric token.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Properties are val, so they are fixed once constructed.
 */
@ActionValue("pet.user.app.shareUserFeed")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockShareRequest(
    val userFeedId: String? = null,
    val token: Int? = null
)
