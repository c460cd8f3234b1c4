/*
 * Holds one user entry tied to a feed, read from JSON with unknown fields ignored.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedStarEntity(
    var id: String? = null,
    var nickname: String? = null,
    var userName: String? = null,
    var userId: String? = null,
    @get:JsonProperty(value = "isSelf")
    var isSelf: Int? = null,
    var avatar: String? = null,
    var userFeedId: String? = null
) {
    /**
     * Prefers nickname, then userName, then an empty string, so it never returns null.
     */
    val nickName: String get() = nickname ?: userName ?: ""
}
