/*
 * Holds one user's record from JSON, with counts as nullable Ints that stay null when absent.
 */
package com.pet.business.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RecordEntity(
    var userId: String? = null,
    var nickname: String? = null,
    var feedCatCount: Int? = null,
    var avatar: String? = null,
    var feedCount: Int? = null,
    var catFoodQuantity: Int? = null
)
