/*
 * Feeding statistics read from JSON; each count is a nullable Int that stays null when absent.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedCatInfo(
    var feedQuantity: Int? = null, // integer($int32)
    var feedCatCountToday: Int? = null, // integer($int32)
    var continuousFeedWeeks: Int? = null // integer($int32)
)
