/*
 * Holds three optional feeding counts; each one defaults to null, and unknown JSON properties are
 * ignored.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedCatInfo(var feedQuantity: Int? = null, var feedCatCountToday: Int? = null, var continuousFeedWeeks: Int? = null)
