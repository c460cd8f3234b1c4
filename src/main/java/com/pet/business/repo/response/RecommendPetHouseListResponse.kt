/*
 * Groups recommended pet houses into five separate lists, and a list missing from the JSON stays
 * null rather than empty.
 */
package com.pet.business.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Extra keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommendPetHouseListResponse(
    var hasCat: List<RecommendPetHouseEntity>? = null,
    var new: List<RecommendPetHouseEntity>? = null,
    var popular: List<RecommendPetHouseEntity>? = null,
    var lackFocus: List<RecommendPetHouseEntity>? = null,
    var near: List<RecommendPetHouseEntity>? = null
)
