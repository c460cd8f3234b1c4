/*
 * User record within a feed; isSelf is an Int flag, not a Boolean, and its getter is mapped to the
 * JSON name isSelf.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedStarEntity(
        var id: String? = null,
        var nickname: String? = null,
        var userId: String? = null,
        @get:JsonProperty("isSelf")
        var isSelf: Int? = null,
        var avatar: String? = null
)
