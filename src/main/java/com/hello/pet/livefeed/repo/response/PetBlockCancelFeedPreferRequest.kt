/*
 * Request for cancelling a preference on a feed post, naming the post and its publisher.
 */
package com.hello.pet.livefeed.repo.response

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Both ids are nullable and start unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue(value = "pet.user.app.cancelFeedPrefer")
data class PetBlockCancelFeedPreferRequest(

    /**
     * 动态id
     */
    var userFeedId: String? = null,

    /**
     * 动态发布者id
     */
    var feedUserId: String? = null
)
